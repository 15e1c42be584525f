/*
 * Subclasses MutableLiveData without adding or overriding any behavior.
 */
package com.lormetia.nz.lib.livedata;

import androidx.lifecycle.MutableLiveData;

public class BaseLiveData<T> extends MutableLiveData<T> {

}
