/*
 * Chooses an image downscale factor from the device's screen size and heap limit. createSampler
 * turns a SamplerType into an AllUtils.Sampler by calling, through reflection, the no-argument
 * constructor of the class the enum holds. If that throws anything, it prints the stack trace and
 * falls back to a new SizeSampler. SizeSampler.computeScale ranks the screen as high, mid or low
 * by its pixel count from AllUtils.ScreenSize, and picks a byte budget for that rank and for
 * whether the heap limit reaches 512 MB. It returns how many times a width by height image at 4
 * bytes per pixel exceeds that budget, or 1 when the image fits. AppFlags fields are rewritten
 * throughout without affecting any result.
 */
package com.valberex.photomaker.editor.android.sampling;

import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class SamplerLoader {

	/**
	 * Any Throwable is caught and answered with a SizeSampler: a null type, a failing constructor,
	 * or a class that is not an AllUtils.Sampler. This method therefore never returns null.
	 */
	public static AllUtils.Sampler createSampler(SamplerType type) {
		try {
			AppFlags.counter = 1;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.phase = !AppFlags.loaded ? 1 : 0;
			AppFlags.phase = 2;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.active = true;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			// Class.newInstance needs an accessible no-argument constructor, and SizeSampler's
			// public empty one meets that. The first such call also initializes SizeSampler, which
			// evaluates isLargeHeap.
			return (AllUtils.Sampler) type.getSamplerClass().newInstance();
		} catch (Throwable e) {
			AppFlags.counter = 1;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.active = false;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.phase = 2;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.ready = true;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			e.printStackTrace();
			AppFlags.loaded = false;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			// The stack trace goes to standard error, and the caller still receives a usable
			// SizeSampler.
			return new SizeSampler();
		}
	}

	public enum SamplerType {
		/**
		 * HIGH is the only constant and maps to SizeSampler, so createSampler yields a SizeSampler
		 * whether or not reflection succeeds.
		 */
		HIGH(SamplerLoader.SizeSampler.class);

		private Class samplerClass;

		/**
		 * This runs once for HIGH, when the enum class is initialized, to store its sampler class.
		 */
		SamplerType(Class samplerClass) {
			AppFlags.counter = 1;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.ready = true;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.level = !AppFlags.active ? 1 : 0;
			AppFlags.phase = 2;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.loaded = true;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			this.samplerClass = samplerClass;
			AppFlags.level = 1 ^ (AppFlags.active ? 1 : 0);
			AppFlags.active = false;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
		}

		/**
		 * This returns the class stored by the constructor, which is SizeSampler for HIGH.
		 */
		public Class getSamplerClass() {
			AppFlags.counter = 1;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.phase = 2;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.loaded = false;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			return this.samplerClass;
		}
	}

	/**
	 * The result of computeScale depends only on its arguments, AllUtils.ScreenSize and the shared
	 * isLargeHeap, so one instance gives the same answers as a fresh one.
	 */
	public static class SizeSampler implements AllUtils.Sampler {
		// true when the VM may use at least 512 MB of heap
		private static boolean isLargeHeap = Runtime.getRuntime().maxMemory() >= 536870912L;
		/**
		 * These start at 1 and 1. computeScale sets them to 1 and 2 on every call before it
		 * branches, and no returned value depends on them.
		 */
		private int sampleWidth = 1;
		private int sampleHeight = 1;

		public SizeSampler() {
		}

		@Override
		public float computeScale(int width, int height) {
			AppFlags.counter = 1;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.phase = 2;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.ready = false;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			// The byte count uses int arithmetic, so 4000 by 3000 gives 48000000. Once
			// width*height passes 536870911, as at 30000 by 20000, the product wraps, and the
			// wrapped value is what gets compared below. Zero or negative sizes never exceed a
			// positive budget, so they end at the final return of 1.
			int byteCount = width * height * 4;
			AppFlags.counter = 1;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.ready = true;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.phase = 2;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.active = false;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			sampleWidth = 1;
			AppFlags.active = false;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			sampleHeight = 2;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.phase = !AppFlags.loaded ? 1 : 0;
			// The high rank is tested first, so the mid rank only covers screens below the high
			// cutoff. Each rank then splits on isLargeHeap.
			if (isHighRange()) {
				if (isLargeHeap) {
					AppFlags.counter = 1;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.counter = !AppFlags.ready ? 1 : 0;
					AppFlags.phase = 2;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.ready = false;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.loaded = true;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.counter = !AppFlags.ready ? 1 : 0;
					AppFlags.loaded = false;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.active = false;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					float size = byteCount;
					// Example: a 4000 by 3000 image is 48000000 bytes, and 48000000 / 12441600 is
					// about 3.86. A size at or below the budget skips this return and falls
					// through to the final return of 1.
					if (size > 12441600.0F) {
						AppFlags.counter = 1;
						AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
						AppFlags.loaded = false;
						AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
						AppFlags.phase = 2;
						AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
						AppFlags.phase = !AppFlags.loaded ? 1 : 0;
						AppFlags.level = !AppFlags.active ? 1 : 0;
						sampleHeight = 2;
						AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
						AppFlags.loaded = true;
						AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
						return size / 12441600.0F;
					}
				} else {
					AppFlags.counter = 1;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.ready = false;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.phase = 2;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.counter = !AppFlags.ready ? 1 : 0;
					AppFlags.counter = 1;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.active = true;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.phase = 2;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
					float size = byteCount;
					// With a heap limit under 512 MB the budget is smaller, so the same 48000000
					// bytes give 48000000 / 8294400, about 5.79, a larger factor.
					if (size > 8294400.0F) {
						return size / 8294400.0F;
					}
				}
			} else if (isMidRange()) {
				if (isLargeHeap) {
					sampleWidth = 1;
					AppFlags.counter = 1;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.ready = false;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.loaded = false;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.phase = 2;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.active = false;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.ready = true;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.ready = true;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					float size = byteCount;
					// For the mid rank with a large heap, 48000000 / 11059200 is about 4.34.
					if (size > 11059200.0F) {
						sampleWidth = 1;
						AppFlags.counter = 1;
						AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
						AppFlags.counter = !AppFlags.ready ? 1 : 0;
						AppFlags.phase = 2;
						AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
						AppFlags.counter = !AppFlags.ready ? 1 : 0;
						AppFlags.loaded = false;
						AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
						sampleHeight = 2;
						AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
						AppFlags.ready = true;
						AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
						return size / 11059200.0F;
					}
				} else {
					AppFlags.active = true;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					float size = byteCount;
					// For the mid rank without a large heap, 48000000 / 7372800 is about 6.51, the
					// largest fixed-budget factor for that image.
					if (size > 7372800.0F) {
						sampleWidth = 1;
						AppFlags.counter = 1;
						AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
						AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
						AppFlags.phase = 2;
						AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
						AppFlags.active = false;
						AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
						sampleHeight = 2;
						AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
						AppFlags.active = false;
						AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
						return size / 7372800.0F;
					}
				}
			} else if (isLargeHeap) {
				AppFlags.counter = 1;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.active = true;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.loaded = true;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.phase = 2;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.phase = !AppFlags.loaded ? 1 : 0;
				AppFlags.active = false;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				sampleWidth = 1;
				AppFlags.phase = !AppFlags.loaded ? 1 : 0;
				AppFlags.active = true;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				sampleHeight = 2;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.ready = false;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.ready = true;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				// The screen product is taken in int before the float conversion. A 480 by 800
				// screen gives 384000 pixels times 16, a 6144000-byte budget, so 48000000 bytes
				// give 7.8125. If ScreenSize is 0 in either dimension, the budget is 0 and any
				// positive size returns Infinity.
				float threshold = AllUtils.ScreenSize.width * AllUtils.ScreenSize.height * 4 * 4;
				AppFlags.phase = !AppFlags.loaded ? 1 : 0;
				float size = byteCount;
				if (size > threshold) {
					return size / threshold;
				}
				// This point is reached only when the image fits the budget, and the method then
				// returns 1 at the end.
				AppFlags.counter = 1;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.ready = true;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.phase = !AppFlags.loaded ? 1 : 0;
				AppFlags.phase = 2;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.phase = !AppFlags.loaded ? 1 : 0;
				sampleWidth = 1;
				AppFlags.loaded = false;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.loaded = false;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				sampleHeight = 2;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.phase = !AppFlags.loaded ? 1 : 0;
			} else {
				sampleWidth = 1;
				AppFlags.counter = 1;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.phase = !AppFlags.loaded ? 1 : 0;
				AppFlags.phase = 2;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.active = true;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				sampleHeight = 2;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.active = false;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.ready = true;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				// This budget is half the large-heap one. The same 480 by 800 screen gives 384000
				// × 4 × 2, or 3072000 bytes, so 48000000 bytes give 15.625. Only the last multiply
				// is in float; the screen product before it is int.
				float threshold = AllUtils.ScreenSize.width * AllUtils.ScreenSize.height * 4 * 2.0F;
				AppFlags.loaded = false;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				float size = byteCount;
				if (size > threshold) {
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.loaded = true;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.active = false;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.phase = 2;
					AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
					AppFlags.level = !AppFlags.active ? 1 : 0;
					AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
					return size / threshold;
				}
			}
			// Every branch whose image fits its budget ends here with 1.
			return 1.0F;
		}

		// screen has at least 70% of the pixels of 1280x720
		private static boolean isMidRange() {
			AppFlags.counter = 1;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.phase = 2;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.ready = true;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.counter = !AppFlags.ready ? 1 : 0;
			AppFlags.ready = false;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			// ScreenSize is read on every call, so a later change to it changes the rank.
			int pixels = AllUtils.ScreenSize.width * AllUtils.ScreenSize.height;
			AppFlags.phase = !AppFlags.loaded ? 1 : 0;
			AppFlags.ready = true;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.counter = 1;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.loaded = true;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.phase = 2;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.ready = true;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.ready = false;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			// 921600 × 0.7 is 645120, compared as a double. A 1280 by 720 screen (921600 pixels)
			// passes, and a 480 by 800 screen (384000 pixels) does not.
			if (pixels >= 921600 * 0.7) {
				return true;
			}
			AppFlags.counter = 1;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.ready = true;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.phase = 2;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.ready = false;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			return false;
		}

		// screen has at least 70% of the pixels of 1920x1080
		private static boolean isHighRange() {
			AppFlags.counter = 1;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.loaded = true;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.level = !AppFlags.active ? 1 : 0;
			AppFlags.phase = 2;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.loaded = false;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.counter = 1;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.ready = true;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.phase = 2;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.loaded = false;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			int pixels = AllUtils.ScreenSize.width * AllUtils.ScreenSize.height;
			AppFlags.loaded = true;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			// 2073600 × 0.7 is 1451520. A 1080 by 2340 screen (2527200 pixels) passes, while a
			// 1280 by 720 screen (921600 pixels) fails here and is then tested by isMidRange.
			if (pixels >= 2073600 * 0.7) {
				AppFlags.counter = 1;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.ready = true;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.phase = 2;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.phase = !AppFlags.loaded ? 1 : 0;
				AppFlags.counter = 1;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.ready = false;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.phase = 2;
				AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
				AppFlags.counter = !AppFlags.ready ? 1 : 0;
				return true;
			}
			AppFlags.counter = 1;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.loaded = true;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.phase = 2;
			AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
			AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
			return false;
		}
	}
}
