package com.almevel.activity;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
