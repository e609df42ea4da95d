package com.qualeza.enbeginer;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
