package com.jalmelio.launcher.manager.beans;

/** Common base of the beans; holds nothing. */
public class BaseBean {
}
