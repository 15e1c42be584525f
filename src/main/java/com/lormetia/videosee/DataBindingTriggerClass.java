package com.lormetia.videosee;

/**
 * do not use this class. this is for trigger data binding compiling
 */
public class DataBindingTriggerClass {
}
