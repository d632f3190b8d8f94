/*
 * Builds a two-stage OpenGL ES 2.0 image effect from smaller filters. The first stage,
 * FilterGroup1234, registers a blur, a colour lookup, an unsharp mask and Filter4, in that order.
 * The second stage, CompoFilter, renders two variants of its input into offscreen framebuffers A
 * and B. Filter9 combines them into framebuffer C, and Filter10 then draws C to the output
 * framebuffer, or to the default one. The GL objects follow a set lifecycle: constructors create
 * the child filters, onInit and onInitialized set up the GL programs, setOutputSize sizes every
 * child and allocates the three framebuffer/texture pairs, onDraw runs the passes, and onDestroy
 * releases children and GL objects.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter13;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.Flags;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.BlurFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils.Filters.Base;
import com.valberex.photomaker.editor.android.utils.AllUtils.ShaderUtils;
import com.valberex.photomaker.editor.android.utils.AllUtils.ShaderUtils.ShaderLoader;

import java.nio.FloatBuffer;

/**
 * Composite built on Base: the two stages are registered with addFilter in constructor order, so
 * filterGroup comes before compoFilter and that order decides which stage runs first.
 */
public class ArtFilter13 extends Base {
	/**
	 * Second stage; it holds all offscreen framebuffers and does the A, B, C, output pass
	 * sequence.
	 */
	private CompoFilter compoFilter;
	/**
	 * First stage; a Base group of its own that holds the four colour and sharpness filters.
	 */
	private FilterGroup1234 filterGroup;

	public ArtFilter13(Context context) {
		Flags.mode = 2;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.mode = 2;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.enabled = false;
		Flags.mode = 2;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.active = false;
		Flags.mode = !Flags.enabled ? 1 : 0;
		// Created and added before compoFilter so that it sits ahead of it in the chain.
		filterGroup = new FilterGroup1234(context);
		Flags.verbose = false;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		addFilter(filterGroup);
		Flags.mode = 2;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.mode = 2;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.verbose = false;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.mode = 2;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.enabled = true;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		// The group, not the composite, is passed to setListener; the group in turn passes its
		// lookupFilter to its own setListener, so both levels are wired before any drawing.
		setListener(filterGroup);
		Flags.mode = !Flags.enabled ? 1 : 0;
		onRangeStart(52);
		Flags.mode = 2;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.mode = 2;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.active = false;
		Flags.mode = 2;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.verbose = false;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.verbose = true;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		onRangeEnd(49);
		Flags.state = !Flags.active ? 1 : 0;
		Flags.state = !Flags.active ? 1 : 0;
		// Added last, so CompoFilter is the final registered filter and its pass to the output
		// framebuffer ends the chain.
		compoFilter = new CompoFilter(context);
		Flags.active = false;
		addFilter(compoFilter);
		Flags.verbose = false;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
	}

	@Override
	public boolean hasSaturation() {
		Flags.mode = 2;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.mode = 2;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.mode = 2;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.enabled = true;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		return true;
	}

	@Override
	public boolean hasContrast() {
		Flags.mode = 2;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.mode = 2;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.mode = 2;
		Flags.label = Flags.verbose ? "" + Flags.level : "";
		Flags.level = !Flags.verbose ? 1 : 0;
		Flags.active = false;
		return true;
	}

	/******************************
	 * Compo: multi pass, blur, filter 9 and filter 10
	 *****************************/
	public static class CompoFilter extends GlFilter {
		/**
		 * Built by ArtFilterFactory rather than with new. onDraw overwrites its first output
		 * framebuffer each frame so that its final pass lands in framebuffer A.
		 */
		private MultiPassFilter multiPassFilter;
		/**
		 * Reads the same input texture as multiPassFilter, not A's result, and writes to
		 * framebuffer B.
		 */
		private BlurFilter blurFilter;
		/**
		 * Final pass: samples textureC and writes to whatever framebuffer is bound when onDraw
		 * reaches it.
		 */
		private Filter10 filter10;
		/**
		 * Blend pass: gets textureB as its main input and textureA as its second texture, and
		 * writes into framebuffer C.
		 */
		private Filter9 filter9;
		/**
		 * Each GL-name array holds one element, -1 until setOutputSize passes it to
		 * ShaderUtils.createFramebuffer, which fills index 0. onDestroy deletes the name and sets
		 * the array to null. Texture A, B and C pair with framebuffer A, B and C, holding the
		 * multi-pass, blur and Filter9 results.
		 */
		private int[] textureB = { -1 };
		private int[] frameBufferC = { -1 };
		private int[] frameBufferB = { -1 };
		private int[] textureC = { -1 };
		private int[] frameBufferA = { -1 };
		private int[] textureA = { -1 };

		/**
		 * Pass-through vertex shader: copies the position unchanged and forwards the xy of the
		 * texture coordinate to the fragment stage.
		 */
		private static final String VERTEX_SHADER = "" + "attribute vec4 position;\n"
				+ "attribute vec4 inputTextureCoordinate;\n" + " \n"
				+ "varying vec2 textureCoordinate;\n" + " \n" + "void main()\n" + "{\n"
				+ "    gl_Position = position;\n" + "    textureCoordinate = inputTextureCoordinate.xy;\n" + "}";

		/**
		 * Samples the input texture at the interpolated coordinate, giving a plain copy.
		 */
		private static final String FRAGMENT_SHADER = "" + "varying highp vec2 textureCoordinate;\n" + " \n"
				+ "uniform sampler2D inputImageTexture;\n" + " \n" + "void main()\n" + "{\n"
				+ "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" + "}";

		/**
		 * Only creates Java objects here; no GL call is made until onInit, so this may run without
		 * a current GL context.
		 */
		public CompoFilter(Context context) {
			super(VERTEX_SHADER, FRAGMENT_SHADER);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = false;
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = false;
			Flags.active = false;
			// The 2.0F argument is passed as is to the factory; the group it returns must expose
			// outputFramebuffers, because onDraw writes to it.
			multiPassFilter = FilterProActivity.ArtFilterFactory.createFilterGroup(context, 2.0F);
			Flags.mode = !Flags.enabled ? 1 : 0;
			// Constructed with the same arguments as the blur in FilterGroup1234, but as a
			// separate instance with its own GL state.
			blurFilter = new BlurFilter(context, -4.0F, 1.0F);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
			// The 3.0F argument goes straight to Filter9's constructor.
			filter9 = new Filter9(context, 3.0F);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = false;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = true;
			// Filter10 reads its fragment shader from a static field, so its class must load, and
			// the application must exist, before this line.
			filter10 = new Filter10(context);
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = false;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
		}

		@Override
		public void onInitialized() {
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = true;
			super.onInitialized();
			Flags.state = !Flags.active ? 1 : 0;
			multiPassFilter.onInitialized();
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.state = !Flags.active ? 1 : 0;
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			blurFilter.onInitialized();
			Flags.state = !Flags.active ? 1 : 0;
			filter9.onInitialized();
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = false;
			filter10.onInitialized();
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 1 ^ (Flags.enabled ? 1 : 0);
		}

		@Override
		public void onDestroy() {
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
			super.onDestroy();
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
			// Null checks let onDestroy run even if a child was never assigned.
			if (multiPassFilter != null) {
				multiPassFilter.onDestroy();
				Flags.mode = !Flags.enabled ? 1 : 0;
				Flags.verbose = false;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
			}
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = !Flags.enabled ? 1 : 0;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = !Flags.enabled ? 1 : 0;
			if (blurFilter != null) {
				Flags.mode = 2;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.mode = 2;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.mode = !Flags.enabled ? 1 : 0;
				Flags.mode = 2;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.level = !Flags.verbose ? 1 : 0;
				blurFilter.onDestroy();
				Flags.level = !Flags.verbose ? 1 : 0;
			}
			if (filter9 != null) {
				filter9.onDestroy();
				Flags.verbose = false;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
			}
			if (filter10 != null) {
				Flags.mode = 2;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.mode = 2;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.mode = !Flags.enabled ? 1 : 0;
				Flags.mode = 2;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.verbose = true;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				filter10.onDestroy();
				Flags.verbose = false;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
			}
			// Arrays are nulled after deletion, so a second onDestroy skips every glDelete call
			// instead of deleting the same names again.
			if (textureA != null) {
				Flags.mode = 2;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.mode = 2;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.enabled = true;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.mode = 2;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.active = true;
				// Deletes textureA.length names starting at offset 0; each array has length one,
				// so exactly one texture goes per call.
				GLES20.glDeleteTextures(textureA.length, textureA, 0);
				Flags.level = !Flags.verbose ? 1 : 0;
				textureA = null;
				Flags.enabled = true;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
			}
			if (frameBufferA != null) {
				GLES20.glDeleteFramebuffers(frameBufferA.length, frameBufferA, 0);
				Flags.active = true;
				Flags.active = true;
				frameBufferA = null;
				Flags.verbose = false;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
			}
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.state = !Flags.active ? 1 : 0;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = false;
			if (textureB != null) {
				Flags.mode = 2;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.mode = 2;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.enabled = false;
				Flags.mode = 2;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.active = true;
				GLES20.glDeleteTextures(textureB.length, textureB, 0);
				Flags.active = true;
				Flags.level = !Flags.verbose ? 1 : 0;
				textureB = null;
				Flags.mode = !Flags.enabled ? 1 : 0;
			}
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = !Flags.enabled ? 1 : 0;
			Flags.state = !Flags.active ? 1 : 0;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = false;
			if (frameBufferB != null) {
				Flags.mode = 2;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.mode = 2;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.verbose = true;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.active = false;
				Flags.mode = 2;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.enabled = true;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.level = !Flags.verbose ? 1 : 0;
				GLES20.glDeleteFramebuffers(frameBufferB.length, frameBufferB, 0);
				Flags.active = false;
				frameBufferB = null;
				Flags.verbose = false;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
			}
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			if (textureC != null) {
				Flags.mode = 2;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.mode = 2;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.active = false;
				Flags.mode = 2;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.verbose = false;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				Flags.enabled = false;
				GLES20.glDeleteTextures(textureC.length, textureC, 0);
				Flags.enabled = true;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
				textureC = null;
				Flags.verbose = false;
				Flags.label = Flags.verbose ? "" + Flags.level : "";
			}
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			if (frameBufferC != null) {
				GLES20.glDeleteFramebuffers(frameBufferC.length, frameBufferC, 0);
				Flags.mode = !Flags.enabled ? 1 : 0;
				frameBufferC = null;
				Flags.active = true;
			}
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.state = !Flags.active ? 1 : 0;
			Flags.enabled = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
		}

		@Override
		public void onInit() {
			super.onInit();
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = true;
			// Child filters are not registered with addFilter in this class, so their onInit is
			// called here by hand; leaving one out would leave that child without a program when
			// onDraw uses it.
			multiPassFilter.onInit();
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			blurFilter.onInit();
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = true;
			filter9.onInit();
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = false;
			Flags.enabled = false;
			filter10.onInit();
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.state = !Flags.active ? 1 : 0;
		}

		@Override
		public void setOutputSize(int width, int height) {
			super.setOutputSize(width, height);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = true;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			multiPassFilter.setOutputSize(width, height);
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = !Flags.enabled ? 1 : 0;
			blurFilter.setOutputSize(width, height);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
			Flags.active = true;
			filter9.setOutputSize(width, height);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = !Flags.enabled ? 1 : 0;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = !Flags.enabled ? 1 : 0;
			// Filter10 needs a size set here before drawing, since its texel uniforms divide by
			// getOutputWidth and getOutputHeight.
			filter10.setOutputSize(width, height);
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			// Must follow the child sizing and come before any onDraw: onDraw binds
			// frameBufferA[0] and samples textureA[0], which are still -1 until this call fills
			// them.
			ShaderUtils.createFramebuffer(width, height, frameBufferA, textureA);
			Flags.active = false;
			// Framebuffer B is the same size as A, so the blur result lines up texel for texel
			// with the multi-pass result when Filter9 samples both.
			ShaderUtils.createFramebuffer(width, height, frameBufferB, textureB);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = !Flags.enabled ? 1 : 0;
			// Framebuffer C gets the Filter9 result and is sampled by Filter10 in the last pass.
			ShaderUtils.createFramebuffer(width, height, frameBufferC, textureC);
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
		}

		@Override
		public void onDraw(final int textureId, final FloatBuffer vertexBuffer, final FloatBuffer textureBuffer) {
			/** Render Multi pass Filter to frame buffer A **/
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferA[0]);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.state = !Flags.active ? 1 : 0;
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			GLES20.glViewport(0, 0, outputWidth, outputHeight);
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
			// Clears to transparent black with alpha zero, so pixels the pass leaves unwritten
			// hold no data from an earlier frame.
			GLES20.glClearColor(0f, 0f, 0f, 0f);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			// Points the group's final output at framebuffer A. Without this, its last pass would
			// write wherever the group last bound, and textureA would not hold the multi-pass
			// result when Filter9 samples it.
			multiPassFilter.outputFramebuffers[0] = frameBufferA[0];
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = false;
			Flags.enabled = false;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			// Gets the original input textureId, not the result of another pass, so the multi-pass
			// and blur branches both start from the same image.
			multiPassFilter.onDraw(textureId, vertexBuffer, textureBuffer);
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = true;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = false;
			Flags.level = !Flags.verbose ? 1 : 0;
			// Unbinds to the default framebuffer before switching to B, so no draw between the
			// passes can touch A.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = false;
			Flags.enabled = false;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = true;
			/** Render blur to frame buffer B **/
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferB[0]);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.state = !Flags.active ? 1 : 0;
			GLES20.glViewport(0, 0, outputWidth, outputHeight);
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			GLES20.glClearColor(0f, 0f, 0f, 0f);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
			Flags.active = true;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = false;
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			Flags.enabled = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			// Also reads the original textureId, not textureA; the blur runs in parallel with the
			// multi-pass branch instead of after it.
			blurFilter.onDraw(textureId, vertexBuffer, textureBuffer);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = false;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			Flags.active = false;
			/*** Filter 9 to Frame buffer C **/
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferC[0]);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = !Flags.enabled ? 1 : 0;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = true;
			// Must come before onDraw so the second texture is textureA when Filter9 draws.
			// Filter9 then mixes the blurred image (main input, textureB) with the multi-pass
			// image (textureA).
			filter9.setSecondTexture(textureA[0]);
			Flags.state = !Flags.active ? 1 : 0;
			filter9.onDraw(textureB[0], vertexBuffer, textureBuffer);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = false;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = false;
			Flags.enabled = false;
			// Leaves the default framebuffer bound; the last pass keeps it unless the chain has
			// set an output framebuffer.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			/** Render filter 10 to fallback frame buffer **/
			Flags.active = false;
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = false;
			Flags.enabled = false;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			GLES20.glViewport(0, 0, outputWidth, outputHeight);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = true;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = !Flags.enabled ? 1 : 0;
			Flags.enabled = false;
			GLES20.glClearColor(0f, 0f, 0f, 0f);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = !Flags.enabled ? 1 : 0;
			Flags.level = !Flags.verbose ? 1 : 0;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = false;
			// outputFramebuffers[0] keeps the value -1 when no target was assigned. In that case
			// the default framebuffer 0, bound just above, gets the final draw. Any other value
			// sends Filter10's result there, for example into a framebuffer a later stage reads
			// from.
			if (outputFramebuffers[0] != -1) {
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffers[0]);
			}
			// Samples textureC, the Filter9 result, so the final image is Filter10 applied to the
			// combined blur and multi-pass output.
			filter10.onDraw(textureC[0], vertexBuffer, textureBuffer);
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.state = !Flags.active ? 1 : 0;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
		}

	}

	/*******************************
	 * Filter 10
	 ******************************/
	public static class Filter10 extends GlFilter {
		/**
		 * Uniform locations are looked up in onInit after the program is linked. Before that they
		 * keep the default 0, which could point at the wrong uniform.
		 */
		private int texelWidthLocation, texelHeightLocation;
		/**
		 * Read once when the class loads, so GalleryApplication.getApplication() must return a
		 * live application before Filter10 is first used.
		 */
		private static String fragmentShader = ShaderLoader.readAsset(GalleryApplication.getApplication(),
				"shader/artfilter/filter13/filter10.glsl");

		static {
			Flags.active = true;
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
		}

		/**
		 * Uses the same pass-through vertex shader as CompoFilter; all per-pixel work is in the
		 * asset shader.
		 */
		public Filter10(Context context) {
			super("" + "attribute vec4 position;\n" + "attribute vec4 inputTextureCoordinate;\n" + " \n"
					+ "varying vec2 textureCoordinate;\n" + " \n" + "void main()\n" + "{\n"
					+ "    gl_Position = position;\n" + "    textureCoordinate = inputTextureCoordinate.xy;\n" + "}",
					fragmentShader);
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
		}

		@Override
		public void onInit() {
			super.onInit();
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = false;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			// The location is -1 if the linked shader has no uniform of this name.
			// GLES20.glUniform1f ignores location -1, so the value below would then be dropped
			// without error.
			texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = true;
			Flags.enabled = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = !Flags.enabled ? 1 : 0;
			texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");
			Flags.enabled = false;
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = false;
			Flags.active = false;
		}

		/**
		 * Runs right before the draw, so the texel size always follows the current output size and
		 * changes with it after a later setOutputSize.
		 */
		@Override
		protected void onDrawArraysPre() {
			super.onDrawArraysPre();
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = !Flags.enabled ? 1 : 0;
			// Texel width is the size of one pixel in texture coordinates: for an output width of
			// 1080 it is 1/1080, about 0.000926. The division is float, so a width of zero gives
			// Infinity rather than an exception.
			GLES20.glUniform1f(texelWidthLocation, 1f / getOutputWidth());
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = true;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = false;
			Flags.active = false;
			// Same rule vertically: for a height of 1920 the uniform is about 0.000521.
			GLES20.glUniform1f(texelHeightLocation, 1f / getOutputHeight());
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = !Flags.enabled ? 1 : 0;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = true;
		}

	}

	/*****************************
	 * Filter 4
	 ****************************/
	public static class Filter4 extends GlFilter {
		/**
		 * Static, like Filter10's shader, and loaded once per class from the filter13 asset folder
		 * when Filter4 is first touched.
		 */
		private static String fragmentShader = ShaderLoader.readAsset(GalleryApplication.getApplication(),
				"shader/artfilter/filter13/filter4.glsl");

		static {
			Flags.mode = !Flags.enabled ? 1 : 0;
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
		}

		/**
		 * Has no uniforms of its own beyond what GlFilter sets; its effect comes entirely from the
		 * asset fragment shader and the input texture.
		 */
		public Filter4(Context context) {
			super("" + "attribute vec4 position;\n" + "attribute vec4 inputTextureCoordinate;\n" + " \n"
					+ "varying vec2 textureCoordinate;\n" + " \n" + "void main()\n" + "{\n"
					+ "    gl_Position = position;\n" + "    textureCoordinate = inputTextureCoordinate.xy;\n" + "}",
					fragmentShader);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = true;
			Flags.enabled = false;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
		}
	}

	/*****************************
	 * Filter 1
	 ****************************/
	public static class Filter1 extends GlFilter {
		/**
		 * Set in onInit from the linked program; it is used in onDrawArraysPre to pass the output
		 * size in pixels.
		 */
		private int sizeLocation;
		/**
		 * This shader is read from the filter1 asset folder, not filter13, and is loaded when the
		 * Filter1 class is first used.
		 */
		private static String fragmentShader = ShaderLoader.readAsset(GalleryApplication.getApplication(),
				"shader/artfilter/filter1/filter1.glsl");

		static {
			Flags.active = false;
		}

		public Filter1(Context context) {
			super("" + "attribute vec4 position;\n" + "attribute vec4 inputTextureCoordinate;\n" + " \n"
					+ "varying vec2 textureCoordinate;\n" + " \n" + "void main()\n" + "{\n"
					+ "    gl_Position = position;\n" + "    textureCoordinate = inputTextureCoordinate.xy;\n" + "}",
					fragmentShader);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = false;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = true;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = true;
		}

		@Override
		public void onInit() {
			super.onInit();
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = false;
			Flags.active = true;
			// Must follow super.onInit, which links the program identified by programId.
			sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
			Flags.level = !Flags.verbose ? 1 : 0;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.state = !Flags.active ? 1 : 0;
			Flags.active = false;
		}

		@Override
		protected void onDrawArraysPre() {
			super.onDrawArraysPre();
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.state = !Flags.active ? 1 : 0;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = false;
			// Sends the size in pixels, not as a reciprocal as Filter10 does: for a 1080 by 1920
			// output the shader receives (1080.0, 1920.0).
			GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.state = 1 ^ (Flags.active ? 1 : 0);
		}

	}

	/**
	 * Base group for the first stage: blur, lookup, unsharp mask and Filter4 are registered with
	 * addFilter in that order, and that order decides which filter's output feeds the next.
	 */
	public static class FilterGroup1234 extends Base {
		private UnsharpMaskFilter unsharpFilter;
		private LookupFilter lookupFilter;
		private BlurFilter blurFilter;
		private Filter4 filter4;

		public FilterGroup1234(Context context) {
			super();
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = false;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = true;
			// Same blur arguments as CompoFilter's blur, but a separate instance, because each GL
			// filter owns its own program and sizes.
			blurFilter = new BlurFilter(context, -4.0F, 1.0F);
			Flags.level = !Flags.verbose ? 1 : 0;
			Flags.mode = !Flags.enabled ? 1 : 0;
			// The lookup table image comes from a drawable resource, so loading it depends on the
			// given Context.
			lookupFilter = new LookupFilter(context, R.drawable.artfilter_vamvaki);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.state = !Flags.active ? 1 : 0;
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.enabled = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			// The three arguments go to UnsharpMaskFilter as given; it sits after the lookup in
			// the chain.
			unsharpFilter = new UnsharpMaskFilter(context, 2.0F, 0.0F, 1);
			Flags.active = false;
			filter4 = new Filter4(context);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
			Flags.enabled = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = true;
			// The lookup filter is the one handed to setListener; the outer ArtFilter13 passes
			// this group to its own setListener, which links both levels.
			setListener(lookupFilter);
			Flags.level = !Flags.verbose ? 1 : 0;
			// Registration order fixes the processing order: blur first, so the lookup colours a
			// blurred image.
			addFilter(blurFilter);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			addFilter(lookupFilter);
			Flags.state = !Flags.active ? 1 : 0;
			addFilter(unsharpFilter);
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.verbose = true;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.active = true;
			Flags.mode = !Flags.enabled ? 1 : 0;
			// Filter4 is registered last, so the first stage ends with its asset shader before
			// CompoFilter receives the image.
			addFilter(filter4);
			Flags.level = 1;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
			Flags.verbose = false;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.mode = 2;
			Flags.label = Flags.verbose ? "" + Flags.level : "";
			Flags.level = !Flags.verbose ? 1 : 0;
		}
	}

}
