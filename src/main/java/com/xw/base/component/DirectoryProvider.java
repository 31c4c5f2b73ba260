/*
 * Supplies callers with a directory as a java.io.File, through one method.
 */
package com.xw.base.component;

import java.io.File;

/**
 * 目录提供者接口
 */
public interface DirectoryProvider {
	File getDirectory();
}
