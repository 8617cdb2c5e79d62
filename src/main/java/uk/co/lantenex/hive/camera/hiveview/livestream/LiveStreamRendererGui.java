/*
 * Draws one or more video streams onto a single GLSurfaceView, and setView must run first. It
 * makes the shared instance and sets it as the surface's renderer, which redraws only on request.
 * create then adds a YuvRenderer per stream, and each renderFrame keeps the newest I420 frame and
 * asks for a redraw. On the GL thread, onDrawFrame walks the list, uploads each frame's Y, U and V
 * planes as three textures and draws a quad in the renderer's rectangle. The renderers list is
 * used from more than one thread, so every access to it holds its lock.
 */
package uk.co.lantenex.hive.camera.hiveview.livestream;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.webrtc.VideoRenderer;

/**
 * Draws the live stream's video frames on a GL surface: each renderer made with {@link #create} draws its latest
 * YUV frame into its rectangle of the surface (in percent), scaled to fit, with a YUV to RGB shader.
 */
public final class LiveStreamRendererGui implements GLSurfaceView.Renderer {

    /**
     * FIT shrinks the picture inside its rectangle to keep the frame's aspect ratio; FILL enlarges
     * it on one axis past the rectangle instead.
     */
    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL
    }

    /** Told once, when the first frame of a renderer arrives. */
    public interface FirstFrameListener {
        /**
         * Called from renderFrame on whichever thread delivers that first frame, outside the
         * renderer's lock, with the renderer itself as argument.
         */
        void onFirstFrame(VideoRenderer.Callbacks callbacks);
    }

    /**
     * Passes positions through unchanged and hands each vertex's texture coordinate to the
     * fragment shader for interpolation.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 in_pos;\n attribute vec2 in_tc;\n varying vec2 interp_tc;\n"
            + "void main() {\n  gl_Position = in_pos;\n  interp_tc = in_tc;\n}\n";
    /**
     * Samples the three single-channel textures, centres U and V around zero by subtracting 0.5,
     * and mixes them into RGB; the sampler units are fixed in onSurfaceCreated.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n varying vec2 interp_tc;\n"
            + "uniform sampler2D y_tex;\n uniform sampler2D u_tex;\n uniform sampler2D v_tex;\n"
            + "void main() {\n  float y = texture2D(y_tex, interp_tc).r;\n"
            + "  float u = texture2D(u_tex, interp_tc).r - 0.5;\n  float v = texture2D(v_tex, interp_tc).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.403 * v, y - 0.344 * u - 0.714 * v, y + 1.77 * u, 1);\n}\n";

    /**
     * Replaced by each setView; renderers made earlier keep a reference to the instance they were
     * created with.
     */
    private static LiveStreamRendererGui instance;

    private final GLSurfaceView surface;
    /**
     * Run on the GL thread each time the GL surface is created, after the program is ready.
     */
    private final Runnable onSurfaceReady;
    /**
     * Drawn in insertion order, so later renderers paint over earlier ones where their rectangles
     * overlap.
     */
    private final List<YuvRenderer> renderers = new ArrayList<>();
    /**
     * Program name from onSurfaceCreated; draw relies on it already being the current program.
     */
    private int program;
    /**
     * Set by onSurfaceChanged; used for the viewport and to turn percent rectangles into a pixel
     * aspect ratio.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    private LiveStreamRendererGui(GLSurfaceView surface, Runnable onSurfaceReady) {
        this.surface = surface;
        this.onSurfaceReady = onSurfaceReady;
    }

    /**
     * Call once per surface before create; it replaces any previous instance.
     */
    public static synchronized void setView(GLSurfaceView surface, Runnable onSurfaceReady) {
        instance = new LiveStreamRendererGui(surface, onSurfaceReady);
        // GLSurfaceView needs the ES 2 client version set before setRenderer, or the shaders get
        // no ES 2 context.
        surface.setEGLContextClientVersion(2);
        surface.setRenderer(instance);
        // From here on, frames are drawn only after requestRender, which renderFrame and update
        // both call.
        surface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Coordinates are percent of the surface, e.g. x 50 and width 50 for the right half. The
     * renderer draws nothing until its first frame arrives.
     */
    public static synchronized VideoRenderer.Callbacks create(int x, int y, int width, int height,
                                                              ScalingType scalingType, boolean mirror,
                                                              FirstFrameListener firstFrameListener) {
        // Without setView there is no instance, and so no surface, to attach the renderer to.
        if (instance == null) {
            throw new IllegalStateException("setView() must be called before creating a renderer");
        }
        YuvRenderer renderer = new YuvRenderer(instance, firstFrameListener);
        renderer.setPosition(x, y, width, height, scalingType);
        synchronized (instance.renderers) {
            instance.renderers.add(renderer);
        }
        return renderer;
    }

    /**
     * Only accepts callbacks returned by create, since it casts to YuvRenderer; the redraw shows
     * the new rectangle even when no new frame arrives.
     */
    public static synchronized void update(VideoRenderer.Callbacks renderer, int x, int y, int width, int height,
                                           ScalingType scalingType) {
        ((YuvRenderer) renderer).setPosition(x, y, width, height, scalingType);
        if (instance != null) {
            instance.surface.requestRender();
        }
    }

    /**
     * Runs on the GL thread whenever the GL context is created, including after it is lost and
     * rebuilt, so every step here must be repeatable.
     */
    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        GLES20.glUseProgram(program);
        // Ties each sampler to a texture unit: Y to 0, U to 1, V to 2, matching GL_TEXTURE0 + i in
        // draw.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "y_tex"), 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_tex"), 1);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "v_tex"), 2);
        synchronized (renderers) {
            for (YuvRenderer renderer : renderers) {
                // Texture names from an earlier context mean nothing in a new one; clearing them
                // makes draw generate fresh ones on its next call.
                renderer.textures = null;
            }
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        onSurfaceReady.run();
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        // Stored for onDrawFrame; GLSurfaceView calls this after creation and on every size
        // change, before drawing.
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // The viewport covers the whole surface; each renderer places itself through its vertex
        // coordinates instead.
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (renderers) {
            for (YuvRenderer renderer : renderers) {
                renderer.draw(program, surfaceWidth, surfaceHeight);
            }
        }
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floats(float[] values) {
        // Four bytes per float; GL reads the data straight from native memory, so the buffer must
        // be direct and in native byte order.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinding to 0 makes GL read from the first value.
        buffer.put(values).position(0);
        return buffer;
    }

    /** One video in its rectangle of the surface. */
    private static final class YuvRenderer implements VideoRenderer.Callbacks {

        /**
         * Pairs with the vertex order in draw (top-left, bottom-left, top-right, bottom-right), so
         * texture row 0, the frame's first row, lands at the top.
         */
        private static final FloatBuffer TEXTURE_COORDS = floats(new float[]{0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f});

        private final LiveStreamRendererGui gui;
        private final FirstFrameListener firstFrameListener;
        /**
         * Only the latest frame is kept; a newer one replaces it if drawing falls behind.
         */
        private VideoRenderer.I420Frame frame;
        private boolean firstFrameSeen;
        private int x;
        private int y;
        private int width;
        private int height;
        private ScalingType scalingType;
        /**
         * Y, U and V texture names, created lazily in draw on the GL thread and reset to null when
         * the context is rebuilt.
         */
        int[] textures;

        YuvRenderer(LiveStreamRendererGui gui, FirstFrameListener firstFrameListener) {
            this.gui = gui;
            this.firstFrameListener = firstFrameListener;
        }

        /**
         * Synchronized with draw so a frame is never drawn with part of an old rectangle and part
         * of a new one.
         */
        synchronized void setPosition(int x, int y, int width, int height, ScalingType scalingType) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.scalingType = scalingType;
        }

        @Override
        public void renderFrame(VideoRenderer.I420Frame frame) {
            boolean first;
            // Reading and setting the flag under the lock means only one call ever sees first as
            // true, even if frames arrive on several threads.
            synchronized (this) {
                this.frame = frame;
                first = !firstFrameSeen;
                firstFrameSeen = true;
            }
            if (first && firstFrameListener != null) {
                firstFrameListener.onFirstFrame(this);
            }
            // Needed because the surface is in WHEN_DIRTY mode; without it the frame would wait
            // until something else asks for a redraw.
            gui.surface.requestRender();
        }

        /**
         * Returns the plane itself when its rows have no padding. Otherwise it copies width bytes
         * of each row into a tight buffer, e.g. stride 672 and width 640 keeps 640 of every 672
         * bytes. duplicate leaves the plane's own position and limit untouched.
         */
        private static ByteBuffer packed(ByteBuffer plane, int stride, int width, int height) {
            if (stride == width) {
                return plane;
            }
            ByteBuffer packed = ByteBuffer.allocateDirect(width * height);
            int base = plane.position();
            for (int row = 0; row < height; row++) {
                ByteBuffer line = plane.duplicate();
                line.position(base + row * stride);
                line.limit(base + row * stride + width);
                packed.put(line);
            }
            packed.position(0);
            return packed;
        }

        synchronized void draw(int program, int surfaceWidth, int surfaceHeight) {
            // Nothing to draw until renderFrame has delivered a frame.
            if (frame == null) {
                return;
            }
            if (textures == null) {
                textures = new int[3];
                GLES20.glGenTextures(3, textures, 0);
            }
            for (int i = 0; i < 3; i++) {
                // U and V planes are half size, rounded up: a 641 by 481 frame has 321 by 241
                // chroma planes.
                int planeWidth = i == 0 ? frame.width : (frame.width + 1) / 2;
                int planeHeight = i == 0 ? frame.height : (frame.height + 1) / 2;
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                // Rows arrive tightly packed from packed, so GL must not expect them padded to 4
                // bytes, which would skew odd widths like 321.
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
                // Each plane is uploaded as a single-channel texture, which the fragment shader
                // reads through .r.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, planeWidth, planeHeight, 0,
                        GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE,
                        packed(frame.yuvPlanes[i], frame.yuvStrides[i], planeWidth, planeHeight));
            }
            // The rectangle in percent of the surface, fitted or filled with the frame's aspect ratio.
            float left = -1f + 2f * x / 100f;
            // Percent positions map to GL's -1 to 1 range, with y flipped because GL's y grows
            // upward. For example, x 25 and width 50 give left -0.5 and right 0.5. Ends past 100
            // percent are capped at the surface edge.
            float right = -1f + 2f * Math.min(100, x + width) / 100f;
            float top = 1f - 2f * y / 100f;
            float bottom = 1f - 2f * Math.min(100, y + height) / 100f;
            // Pixel aspect of the rectangle, from its percent width and height times the surface
            // size; Math.max avoids dividing by zero.
            float viewAspect = (width * surfaceWidth) / (float) Math.max(1, height * surfaceHeight);
            float frameAspect = frame.width / (float) Math.max(1, frame.height);
            float scaleX = 1f;
            float scaleY = 1f;
            // Example: a 1000 by 500 surface with x 0, width 50 and height 100 gives view aspect
            // 1, and a 640 by 480 frame has aspect 1.333. With FIT the frame is wider, so scaleY
            // becomes 0.75 and bars appear above and below. With FILL, scaleX becomes 1.333
            // instead.
            if ((scalingType == ScalingType.SCALE_ASPECT_FIT) == (frameAspect > viewAspect)) {
                scaleY = viewAspect / frameAspect;
            } else {
                scaleX = frameAspect / viewAspect;
            }
            // The scaled quad stays centred on the rectangle.
            float centreX = (left + right) / 2f;
            float centreY = (top + bottom) / 2f;
            float halfWidth = (right - left) / 2f * scaleX;
            float halfHeight = (top - bottom) / 2f * scaleY;
            FloatBuffer vertices = floats(new float[]{
                    centreX - halfWidth, centreY + halfHeight, centreX - halfWidth, centreY - halfHeight,
                    centreX + halfWidth, centreY + halfHeight, centreX + halfWidth, centreY - halfHeight});
            // Attribute locations are looked up on each draw; the program was made current in
            // onSurfaceCreated.
            int position = GLES20.glGetAttribLocation(program, "in_pos");
            int textureCoords = GLES20.glGetAttribLocation(program, "in_tc");
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
            GLES20.glEnableVertexAttribArray(textureCoords);
            GLES20.glVertexAttribPointer(textureCoords, 2, GLES20.GL_FLOAT, false, 0, TEXTURE_COORDS);
            // Four vertices drawn as a strip make two triangles covering the quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(position);
            GLES20.glDisableVertexAttribArray(textureCoords);
        }
    }
}
