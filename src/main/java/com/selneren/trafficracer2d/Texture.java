/*
 * Holds one textured unit quad for OpenGL ES 1.x. The constructor copies the fixed corners and the
 * given texture coordinates into direct float buffers. loadTexture uploads a drawable into one GL
 * texture name, and draw binds that name and draws the quad with the current matrices. loadTexture
 * has to run on the GL thread before draw, because textures[0] holds 0 until then.
 */
package com.selneren.trafficracer2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured unit quad from 0,0 to 1,1; the renderer scales and moves it.
 */
public class Texture {

	// texture co-ordinates that show the bitmap upright on the quad
	protected static float[] upright = { 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f,
			0.0f, 0.0f };

	/**
	 * The x, y, z corners (0,0), (1,0), (1,1), (0,1) go round the square in order, so a triangle
	 * fan from the first corner covers it with two triangles.
	 */
	private static float[] vertices = { 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
			1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f };

	/**
	 * Each buffer is filled once in the constructor and only read after that.
	 */
	private FloatBuffer vertexBuffer, textureBuffer;
	private int[] textures = new int[1];

	public Texture(float[] textureCoordinates) {
		vertexBuffer = floatBuffer(vertices);
		textureBuffer = floatBuffer(textureCoordinates);
	}

	private static FloatBuffer floatBuffer(float[] values) {
		// The GL pointer calls read direct buffers in the device's byte order; at 4 bytes a float,
		// the 12 vertex floats take 48 bytes.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		// Rewinds after put, so GL reads from the first value and not from the end.
		buffer.position(0);
		return buffer;
	}

	/**
	 * Makes a GL texture of the drawable. It repeats, so a texture matrix
	 * shift scrolls it (the road).
	 */
	public void loadTexture(GL10 gl, int drawable, Context context) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				drawable);
		// Each call makes a new texture name, so loading twice leaves the earlier name unused.
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		// Shrunk sprites take the nearest texel, and enlarged ones are blended.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_REPEAT);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_REPEAT);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// texImage2D has already given GL its own copy, so the bitmap's pixels are freed at once.
		bitmap.recycle();
	}

	public void draw(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		// 12 floats / 3 per vertex = 4 vertices.
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, vertices.length / 3);
		// Turned off again so later drawing does not pick up these arrays.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
