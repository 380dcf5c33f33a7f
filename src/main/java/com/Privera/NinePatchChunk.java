/*
 * Reads the padding and the div and color tables out of a serialized nine-patch chunk into a Rect
 * and three int arrays.
 */
package com.Privera;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class NinePatchChunk 
{
	public Rect padding = new Rect(); // 内容区域
	private int[] xDivs;
	private int[] yDivs;
	private int[] colors;

	// 按本机字节序读取nine-patch数据块，首字节为0时返回null
	public static NinePatchChunk parse(byte[] chunk) {
		final ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
		if(buffer.get() == 0)
			return null;
		final NinePatchChunk result = new NinePatchChunk();
		// Each count is a signed byte, so a value above 127 reads as negative and the array
		// allocation throws.
		result.xDivs = new int[buffer.get()];
		result.yDivs = new int[buffer.get()];
		result.colors = new int[buffer.get()];
		// The x and y div counts must be even and non-zero: 4 passes, while 0 or 3 throws.
		checkSize(result.xDivs.length);
		checkSize(result.yDivs.length);
		buffer.getInt(); // skip
		buffer.getInt(); // skip
		// The padding follows two skipped ints and is read in left, right, top, bottom order. One
		// more skipped int comes before the tables.
		result.padding.left = buffer.getInt();
		result.padding.right = buffer.getInt();
		result.padding.top = buffer.getInt();
		result.padding.bottom = buffer.getInt();
		buffer.getInt(); // skip
		readInts(result.xDivs, buffer);
		readInts(result.yDivs, buffer);
		readInts(result.colors, buffer); 
		return result;
	}
	private static void checkSize(int size) {
		if(size == 0 || (size&1) != 0)
			throw new RuntimeException("invalid nine-patch: " + size);
	}
	private static void readInts(int[] buff, ByteBuffer buffer) {
		final int len = buff.length;
		for(int i = 0; i < len; i++) {
			buff[i] = buffer.getInt();
		}
	}
}
