package com.lormetia.nz.lib;

import java.io.Serializable;

/**
 * <h1>BaseEntry 实体类</h1>
 */
public class BaseEntry implements Serializable {

}
