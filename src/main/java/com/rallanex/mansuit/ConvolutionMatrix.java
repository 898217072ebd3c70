/*
 * Applies a square kernel to a bitmap's red, green and blue channels and returns a new bitmap. A
 * caller builds a ConvolutionMatrix, fills matrix or replaces it through setMatrix, sets factor,
 * and then passes it to the static convolve, which reads all three.
 */
package com.rallanex.mansuit;

import android.graphics.Bitmap;
import android.graphics.Color;

/** A size×size kernel that is applied to every colour channel of a bitmap. */
public class ConvolutionMatrix {

	/**
	 * Side length of the kernel; convolve takes size/2 as its reach on each side of a pixel, so an
	 * odd size keeps the kernel centred.
	 */
	public final int size;
	public double[][] matrix;
	/**
	 * Divisor applied to every weighted sum before clamping; 1 leaves the sums as they are.
	 */
	public double factor = 1;

	public ConvolutionMatrix(int size) {
		this.size = size;
		matrix = new double[size][size];
	}

	/**
	 * The array is kept as given; convolve reads size×size entries from it, so it must be at least
	 * that large.
	 */
	public void setMatrix(double[][] config) {
		matrix = config;
	}

	/**
	 * Returns a new bitmap of the same size and config. Each colour channel is the kernel-weighted
	 * sum of the pixel's neighbourhood divided by factor, clamped to 0..255, and alpha is kept. A
	 * pixel whose neighbourhood leaves the image is copied unchanged.
	 */
	public static Bitmap convolve(Bitmap src, ConvolutionMatrix kernel) {
		int width = src.getWidth();
		int height = src.getHeight();
		int half = kernel.size / 2;
		int[] in = new int[width * height];
		src.getPixels(in, 0, width, 0, 0, width, height);
		// Starting from a copy keeps the edge pixels that the loops skip, and every read comes
		// from the untouched input rather than from values already written.
		int[] out = in.clone();

		// With size 3, half is 1, so a 3×3 image visits only the pixel (1,1), and every other
		// pixel keeps its input value.
		for (int y = half; y < height - half; y++) {
			for (int x = half; x < width - half; x++) {
				double r = 0, g = 0, b = 0;
				for (int i = 0; i < kernel.size; i++) {
					for (int j = 0; j < kernel.size; j++) {
						// Row y+i-half and column x+j-half place kernel entry [half][half] on the
						// pixel itself and the other entries on its neighbours.
						int p = in[(y + i - half) * width + x + j - half];
						r += Color.red(p) * kernel.matrix[i][j];
						g += Color.green(p) * kernel.matrix[i][j];
						b += Color.blue(p) * kernel.matrix[i][j];
					}
				}
				out[y * width + x] = Color.argb(Color.alpha(in[y * width + x]),
						clamp(r / kernel.factor), clamp(g / kernel.factor), clamp(b / kernel.factor));
			}
		}

		Bitmap result = Bitmap.createBitmap(width, height, src.getConfig());
		result.setPixels(out, 0, width, 0, 0, width, height);
		return result;
	}

	private static int clamp(double value) {
		// Clamps first and then truncates toward zero, so 300.0 gives 255, -4.2 gives 0 and 254.9
		// gives 254.
		return (int) Math.max(0, Math.min(255, value));
	}
}
