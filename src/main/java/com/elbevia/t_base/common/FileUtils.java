package com.elbevia.t_base.common;

import android.content.Context;

import java.io.File;

/**
 * 文件与尺寸工具
 */
public class FileUtils {

	/**
	 * 文件是否存在
	 */
	public static boolean checkFilePathExists(String path) {
		if (StringUtils.isEmpty(path))
			return false;
		return new File(path).exists();
	}

	/**
	 * 从路径中取文件名（最后一个"/"之后的部分）
	 */
	public static String getFileName(String filePath) {
		if (StringUtils.isEmpty(filePath))
			return "";
		return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
	}

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
