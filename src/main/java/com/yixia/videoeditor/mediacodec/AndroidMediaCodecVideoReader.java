/*
 * Decodes the video track of one file into an OpenGL surface texture through MediaExtractor and
 * MediaCodec, and reports each frame's timestamp and status to native code. openFile starts this
 * thread. Its run method opens the file, builds the output surface and decoder, then serves a
 * Looper. On that thread the handler turns messages into seekFrame, preparePlayback, getNextFrame
 * or setupDecoder calls, which share the extractor, decoder and timestamp state. A seek
 * repositions the extractor and flushes or recreates the decoder. decodeFrame then feeds samples
 * and drains output until a frame at or past the target lands on the texture.
 */
package com.yixia.videoeditor.mediacodec;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AndroidMediaCodecVideoReader extends Thread {
	private static final String TAG = "AndroidMediaCodecVideoReader";
	private String m_fileName;
	private MediaExtractor m_extractor = null;
	private MediaFormat m_format = null;
	private String m_mime;
	private int m_videoTrackIndex = -1;
	/**
	 * Track duration in microseconds, read from the format; seekFrame returns ERROR_EOF at or past
	 * it.
	 */
	private long m_fileDuration = 0;
	// True while the extractor has not been advanced since the file was opened
	private boolean m_extractorInOriginalState = true;

	private int m_imageWidth;
	private int m_imageHeight;

	private OutputSurface m_outputSurface = null;
	private MediaCodec.BufferInfo m_bufferInfo = null;

	private MediaCodec m_decoder = null;
	private boolean m_decoderStarted = false;

	/**
	 * Fetched once after start; indexes from dequeueInputBuffer select from this array, and its
	 * length sets the pending threshold in decodeFrame.
	 */
	private ByteBuffer[] m_decoderInputBuffers = null;

	private Object m_processFrameSyncObject = new Object();
	/**
	 * Cleared by a seek message or pauseDecoing, and set by continueDecoding or a successful
	 * prepare; the handler's next-frame loop stops once it reads false.
	 */
	boolean m_continueDecoding = true;

	/**
	 * Presentation time of the latest output buffer, rendered or not; Long.MIN_VALUE means nothing
	 * has been decoded since the decoder was reset.
	 */
	private long m_lastDecodeFrameTimestamp = Long.MIN_VALUE;
	/**
	 * Presentation time of the frame now on the surface texture, which is the time reported to
	 * native code.
	 */
	long m_curTextureFrameTimestamp = Long.MIN_VALUE;

	/**
	 * Set when preparePlayback leaves a frame on the texture, so the next getNextFrame returns it
	 * without decoding.
	 */
	private boolean m_firstPlaybackTexFrameUnconsumed = false;

	/**
	 * True once a sample has been queued since the last flush; a flush is done only while this is
	 * set.
	 */
	private boolean m_inputBufferQueued = false;
	// Indicates if we have reached input End-Of-Stream
	private boolean m_inputEOS = false;
	// Indicates if we have reached output End-Of-Sream
	private boolean m_outputEOS = false;
	// Counter of temporal video frames in the decoder
	private int m_pendingInputFrameCount = 0;

	/**
	 * Window in microseconds, the unit of the extractor and codec timestamps, used to match a seek
	 * to the current frame, to decode forward instead of seeking, and to pick which frames are
	 * rendered.
	 */
	private static final int TOLERANCE = 100000;

	private static final int STATUS_SEEK_MODE = 0;
	private static final int STATUS_PLAY_MODE = 1;

	/**
	 * Status codes returned by the public decode calls and passed on to native code.
	 */
	private static final int ERROR_OK = 0;
	private static final int ERROR_EOF = 1;
	private static final int ERROR_FAIL = 2;

	private static final boolean m_verbose = true;

	int m_sourceID;
	int m_pin;
	/**
	 * Message codes; the handler switches on the same numeric values.
	 */
	private static final int VIDEO_GET_NEXT_FRAME = 2;
	private static final int VIDEO_SEEK_FRAME = 0;
	private static final int VIDEO_LAST = 4;

	private static final int VIDEO_PREPARE_PLAYBACK = 1;
	private static final int VIDEO_SETUP_DECODER = 3;
	private int m_frameCnt = 0;

	private Looper m_looper;
	private VideoReaderHandler m_handler;

	private boolean m_decodeState = true;
	/**
	 * Written by the decode thread once its handler exists; volatile so the spin in openFile sees
	 * the write.
	 */
	private volatile boolean m_threadIsReady = false;
	private boolean m_fileOpened = false;

	/**
	 * Only stores the ids and creates the extractor; the file is opened when openFile starts the
	 * thread.
	 */
	public AndroidMediaCodecVideoReader(int sourceId, int pin) {
		m_sourceID = sourceId;
		m_pin = pin;
		m_bufferInfo = new MediaCodec.BufferInfo();
		m_extractor = new MediaExtractor();
	}

	public void GetTransformMatrixOfSurfaceTexture(float[] transMatrix) {
		if (m_outputSurface != null) {
			m_outputSurface.GetTransformMatrixOfSurfaceTexture(transMatrix);
		}
	}

	private static native void prePareDecode();

	final native void notifyVideoFrame(int sourceid, int pin, long frametime, int seek, int needCrop);

	private native void notifyVideoInfo(int sourceid, int pin, int textureid, int width, int height);

	/**
	 * Stops and releases the decoder and resets all position state, so the next seek starts as on
	 * a fresh decoder. Failures in flush or stop are logged and release still runs.
	 */
	void cleanupDecoder() {

		if (m_decoder != null) {

			if (m_decoderStarted) {

				try {

					if (m_inputBufferQueued) {

						// Flush all data from the decoder. After this call
						// no more completed frames are left to be returned
						m_decoder.flush();

						m_inputBufferQueued = false;
					}

					// Stop the codec before it is released
					m_decoder.stop();

				}
				catch (Exception e) {
					Log.e(TAG, "mcsrc " + e.getMessage());
					e.printStackTrace();
				}
				m_decoderStarted = false;
				m_decoderInputBuffers = null;
			}
			m_decoder.release();
			m_decoder = null;
		}

		// Back to the no-frame value so seekFrame and seekInternal cannot match stale positions.
		m_lastDecodeFrameTimestamp = Long.MIN_VALUE;
		m_curTextureFrameTimestamp = Long.MIN_VALUE;
		m_firstPlaybackTexFrameUnconsumed = false;

		m_inputEOS = false;
		m_outputEOS = false;
		m_pendingInputFrameCount = 0;
	}

	private boolean IsValid() {
		return m_decoder != null;
	}

	void closeFile() {

		if (m_extractor != null) {

			m_extractor.release();
			m_extractor = null;
			m_videoTrackIndex = -1;
			m_format = null;
			// Duration becomes Long.MIN_VALUE here, not 0 as at construction.
			m_fileDuration = Long.MIN_VALUE;
			m_extractorInOriginalState = true;
		}

	}

	/**
	 * Needs the size and MIME set by openFileInteral. The surface must exist before startDecoder
	 * configures the codec to render into it, and native code gets its texture id and size in
	 * between. On failure the file is closed.
	 */
	final boolean setupDecoder() {
		Log.d(TAG, "mcsrc setup decoder thread id:" + String.valueOf(Thread.currentThread().getId()));
		// Create the output surface. Afterwards it is guaranteed that
		// mOutputSurface has the resource allocated.
		try {
			m_outputSurface = new OutputSurface(m_imageWidth, m_imageHeight);
		}
		catch (Exception e) {
			Log.e(TAG, "mcsrc " + e.getMessage());
			e.printStackTrace();
			closeFile();
			return false;
		}

		notifyVideoInfo(m_sourceID, m_pin, m_outputSurface.GetTextureID(), m_imageWidth, m_imageHeight);

		// Create decoder
		if (!startDecoder(m_mime)) {

			if (m_verbose)
				Log.d(TAG, "mcsrc decoder start failed!");
			closeFile();
			return false;
		}

		return true;
	}

	/**
	 * Runs on the decode thread from run. It sets the data source, selects the first video track,
	 * reads its format and size, then calls setupDecoder. Any failure closes the file and returns
	 * false, which openFile passes back.
	 */
	private boolean openFileInteral() {

		Log.e("AndroidMediaCodecVideoReader", "mcsrc openFile thread id:" + String.valueOf(Thread.currentThread().getId()));
		try {
			m_extractor.setDataSource(m_fileName);

			m_extractorInOriginalState = true;

			// Here, we try to find a video track
			if (!seletedVideoTrack()) {

				if (m_verbose)
					Log.d(TAG, "mcsrc select video track failed");

				closeFile();
				return false;
			}
		}
		catch (IOException e1) {
			e1.printStackTrace();
			closeFile();
			return false;
		}

		m_format = m_extractor.getTrackFormat(m_videoTrackIndex);

		// On API level 16 only, the maximum input size key is set to 0 before the decoder is
		// configured.
		if (Build.VERSION.SDK_INT == 16) {

			m_format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
		}

		m_fileDuration = m_format.getLong((MediaFormat.KEY_DURATION));

		m_imageWidth = m_format.getInteger(MediaFormat.KEY_WIDTH);
		m_imageHeight = m_format.getInteger(MediaFormat.KEY_HEIGHT);

		m_mime = m_format.getString(MediaFormat.KEY_MIME);

		if (m_verbose) {
			Log.d(TAG, "mcsrc Selected video track " + m_videoTrackIndex + ", (" + m_mime + "): " + m_format + ", duration(us): " + m_fileDuration);
		}

		return setupDecoder();
	}

	/**
	 * Selects the first track whose MIME starts with video/, so readSampleData returns only that
	 * track's samples.
	 */
	private boolean seletedVideoTrack() {

		int trackCount = m_extractor.getTrackCount();

		for (int videoTrackIndex = 0; videoTrackIndex < trackCount; ++videoTrackIndex) {

			MediaFormat format = m_extractor.getTrackFormat(videoTrackIndex);
			String mime = format.getString(MediaFormat.KEY_MIME);

			// Looking for the video track
			if (mime.startsWith("video/")) {

				m_videoTrackIndex = videoTrackIndex;
				m_extractor.selectTrack(videoTrackIndex);

				return true;
			}
		}

		return false;
	}

	/**
	 * Creates a decoder for the MIME type, renders its output to m_outputSurface, starts it and
	 * caches its input buffers; on any exception the partly built decoder is cleaned up.
	 */
	private boolean startDecoder(String mime) {

		try {
			m_decoder = MediaCodec.createDecoderByType(mime);

			m_decoder.configure(m_format, m_outputSurface.getSurface(), null, 0);

			// After success configuration, start decoder
			m_decoder.start();

			m_decoderStarted = true;

			// Getting the byte buffer to use for format
			m_decoderInputBuffers = m_decoder.getInputBuffers();

			Log.d(TAG, "mcsrc input buffer size:" + m_decoderInputBuffers.length);
			return true;
		}
		catch (Exception e) {
			Log.e(TAG, "mcsrc " + e.getMessage());
			e.printStackTrace();
		}

		cleanupDecoder();

		return false;
	}

	/**
	 * Decides whether the extractor must move. With the last decoded frame at 1,000,000 us, a
	 * target of 1,050,000 is 50,000 ahead, under TOLERANCE, so decoding just continues forward. A
	 * target of 1,000,000 or 1,200,000 seeks instead.
	 */
	private int seekInternal(long seekTime) {

		boolean seekSucceeded = (m_lastDecodeFrameTimestamp != Long.MIN_VALUE)
				&& (seekTime > m_lastDecodeFrameTimestamp)
				&& ((seekTime - m_lastDecodeFrameTimestamp) < TOLERANCE);

		if (!seekSucceeded) {
			try {
				// Decoding must restart at the sync frame at or before the target; decodeFrame
				// then skips rendering the frames before it.
				m_extractor.seekTo(seekTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
				Log.d(TAG, "mcsrc Seek to :" + seekTime);
				// After end of stream the decoder is rebuilt rather than flushed; cleanupDecoder
				// also resets the EOS flags and timestamps.
				if (m_inputEOS || m_outputEOS) {

					cleanupDecoder();
					if (!startDecoder(m_format.getString(MediaFormat.KEY_MIME))) {
						return ERROR_FAIL;
					}
					if (m_verbose)
						Log.d(TAG, "mcsrc Decoder has been recreated.");

				}
				else if (m_inputBufferQueued) {

					// Flush all data from the decoder. After this call
					// no more completed frames are left to be returned
					m_decoder.flush();

					m_inputBufferQueued = false;
					m_pendingInputFrameCount = 0;

					if (m_verbose)
						Log.d(TAG, "mcsrc Video decoder has been flushed.");

				}

			}
			catch (Exception e) {
				Log.e(TAG, "mcsrc " + e.getMessage());
				e.printStackTrace();
				return ERROR_FAIL;
			}
		}

		return decodeFrame(seekTime);
	}

	/**
	 * Clamps negative times to 0. A frame already on the texture within TOLERANCE either side
	 * counts as found, for example a target of 2,050,000 with the texture at 2,000,000.
	 */
	public int seekFrame(long time_us) {

		if (!IsValid())
			return ERROR_FAIL;

		long seekTime = Math.max(time_us, 0);

		if (seekTime >= m_fileDuration)
			return ERROR_EOF;

		if (m_curTextureFrameTimestamp != Long.MIN_VALUE
				&& Math.abs(seekTime - m_curTextureFrameTimestamp) <= TOLERANCE) {
			return ERROR_OK;
		}

		return seekInternal(seekTime);
	}

	public int preparePlayback(long startTimestamp) {

		if (m_verbose) {
			Log.e(TAG, "mcsrc preparePlayback at:" + startTimestamp);
		}

		if (!IsValid())
			return ERROR_FAIL;

		startTimestamp = Math.max(startTimestamp, 0);

		// Both timestamps must match: the texture holds exactly that frame and the decoder has not
		// run past it, so playback can continue from there.
		if ((startTimestamp == m_curTextureFrameTimestamp && m_curTextureFrameTimestamp == m_lastDecodeFrameTimestamp)) {

			// The requested frame is already on the texture, so it is not
			// decoded again.
			m_firstPlaybackTexFrameUnconsumed = true;
			return ERROR_OK;
		}


		int status = seekInternal(startTimestamp);

		if (status == ERROR_OK) {
			m_firstPlaybackTexFrameUnconsumed = true;
		}

		return status;
	}

	/**
	 * Feeds samples and drains output until a frame is rendered to the texture; a target of
	 * Long.MIN_VALUE renders the first frame out. Returns ERROR_EOF on output end of stream or
	 * after more than 50 dequeue attempts with no output frame. Returns ERROR_FAIL on an
	 * unexpected dequeue code or a failed texture update, and an exception tears the decoder down.
	 */
	private int decodeFrame(long targetTimeToDecode) {

		try {
			// Input extraction loop parameters
			final long decoderTimeoutUs = 4000;

			// Output dequeue attempts since the last decoded frame
			int deliveredFrames = 0;
			int videoSampleSize;
			// Up to a third of the input buffers (at least two) may be pending
			// before we wait for decoder output
			int pending_input_frame_threshold = Math.max(m_decoderInputBuffers.length / 3, 2);

			// Each pass queues at most one sample and dequeues at most one output buffer. The
			// threshold above is 4 for 12 input buffers and 2 for 4 buffers, since 4 / 3 is 1.
			while (!m_outputEOS) {

				int inputBufferId;

				if (!m_inputEOS) {
					inputBufferId = m_decoder.dequeueInputBuffer(decoderTimeoutUs);

					// No free input buffer is not an error; the pass still drains output.
					if (inputBufferId < 0) {
						Log.d(TAG, "mcsrc Input buffer not available");
					}
					else {
						ByteBuffer dstBuffer = m_decoderInputBuffers[inputBufferId];

						videoSampleSize = m_extractor.readSampleData(dstBuffer, 0);
						// A negative size means no samples are left, so one empty buffer flagged
						// end of stream is queued and input stops.
						if (videoSampleSize < 0) {

							// MediaCodec.BUFFER_FLAG_END_OF_STREAM:
							// At the presentation timestamp exactly indicates
							// the final position of the presentation.
							m_decoder.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

							m_inputEOS = true;

							if (m_verbose)
								Log.d(TAG, "mcsrc Send input EOS");
						}
						else {
							// Read the presentation timestamp for this encoded
							// frame
							long videoPts_us = m_extractor.getSampleTime();

							m_decoder.queueInputBuffer(inputBufferId, 0, videoSampleSize, videoPts_us, 0);

							if (m_verbose)
								Log.d(TAG, "mcsrc Submitted frame to decoder input buffer " + inputBufferId + ", size=" + videoSampleSize);

							m_inputBufferQueued = true;

							// One more compressed frame is now in the decoder
							m_pendingInputFrameCount++;

							m_extractor.advance();

							m_extractorInOriginalState = false;
						}
					}
				}

				int outputBufferId;

				long timeoutDequeue = 0;

				// Output is polled without waiting while few samples are pending, so more input
				// can be fed. The wait starts once more than the threshold are pending or all
				// input is sent.
				if (m_pendingInputFrameCount > pending_input_frame_threshold || m_inputEOS) {
					timeoutDequeue = decoderTimeoutUs;
				}
				Log.d(TAG, "mcsrc pending frame count:" + String.valueOf(m_pendingInputFrameCount));
				// Counts dequeue attempts; it is reset only when a frame is decoded but skipped.
				deliveredFrames++;

				// Dequeueing the output of the decoder:
				// Checking for presentation timestamps, for all decoded
				// frames until we request for the next temporal input
				// frame to the decoder

				outputBufferId = m_decoder.dequeueOutputBuffer(m_bufferInfo, timeoutDequeue);

				// The three informational codes are logged and the loop goes on.
				if (outputBufferId == MediaCodec.INFO_TRY_AGAIN_LATER) {

					if (m_verbose) {

						Log.d(TAG, "mcsrc No output from decoder available");
					}
				}
				else if (outputBufferId == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					if (m_verbose)
						Log.d(TAG, "mcsrc Decoder output buffers changed");

				}
				else if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

					if (m_verbose)
						Log.d(TAG, "mcsrc Decoder output format changed: " + m_decoder.getOutputFormat());

				}
				else if (outputBufferId < 0) {

					if (m_verbose)
						Log.e(TAG, "mcsrc Unexpected result from decoder.dequeueOutputBuffer: " + outputBufferId);

					return ERROR_FAIL;
				}
				else {

					if (m_verbose) {
						Log.d(TAG, "mcsrc Surface decoder given buffer " + outputBufferId + " (size=" + m_bufferInfo.size + ") "
								+ " (pts=" + m_bufferInfo.presentationTimeUs + ") " + "");
					}

					// The end-of-stream buffer is still handled as a frame below; if it is not
					// rendered, the loop ends and ERROR_EOF is returned.
					if ((m_bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {

						if (m_verbose)
							Log.d(TAG, "mcsrc Output EOS");
						m_outputEOS = true;
					}

					m_lastDecodeFrameTimestamp = m_bufferInfo.presentationTimeUs;
					m_pendingInputFrameCount--;

					if (m_verbose)
						Log.d(TAG, "mcsrc Pending input frame count decreased: " + m_pendingInputFrameCount);


					// Frames before the target (minus the tolerance) are decoded
					// but not rendered
					boolean shouldRender = true;
					// Example: a target of 2,000,000 renders frames from pts 1,900,000 on and
					// releases earlier ones unrendered. getNextFrame passes Long.MIN_VALUE, so
					// every frame renders.
					if (targetTimeToDecode != Long.MIN_VALUE)
						shouldRender = m_lastDecodeFrameTimestamp >= (targetTimeToDecode - TOLERANCE);
					// Render true sends the frame to the surface; awaitNewImage then waits for it
					// to reach the texture.
					m_decoder.releaseOutputBuffer(outputBufferId, shouldRender);
					if (shouldRender) {

						if (m_verbose)
							Log.d(TAG, "mcsrc Rendering decoded frame to surface texture.");

						// Picture has been rendered to surface texture. Now
						// mOutputSurface contains the frame,
						// so we notify OutputSurface that the new frame
						// is available.
						if (m_outputSurface.awaitNewImage()) {

							m_curTextureFrameTimestamp = m_bufferInfo.presentationTimeUs;

							if (m_verbose)
								Log.d(TAG, "mcsrc Surface texture updated, pts=" + (m_curTextureFrameTimestamp));

							return ERROR_OK;
						}

						Log.e(TAG, "mcsrc Render decoded frame to surface texture failed!");
						return ERROR_FAIL;
					}

					deliveredFrames = 0;
				}

				if (deliveredFrames > 50) {
					Log.e(TAG, "mcsrc We have tried two many times and can't decode a frame!");
					return ERROR_EOF;
				}
			}

			return ERROR_EOF;
		}
		catch (Exception e) {
			Log.e(TAG, "mcsrc " + e.getMessage());
			e.printStackTrace();
		}

		cleanupDecoder();

		return ERROR_FAIL;
	}

	/**
	 * Returns once, without decoding, the frame preparePlayback left on the texture, then decodes
	 * each next frame with no target. Without a decoder it returns ERROR_EOF.
	 */
	public int getNextFrame() {

		if (!IsValid()) {

			return ERROR_EOF;
		}


		if (m_firstPlaybackTexFrameUnconsumed) {

			// The first frame for the playback has already been decoded by
			// preparePlayback().
			m_firstPlaybackTexFrameUnconsumed = false;

			return ERROR_OK;

		}
		else {

			int rc = decodeFrame(Long.MIN_VALUE);
			if (rc != ERROR_OK)
				return rc;
		}

		return ERROR_OK;
	}

	public void continueDecoding() {
		Log.e(TAG, "mcsrc ToDecode thread id:" + String.valueOf(Thread.currentThread().getId()));
		synchronized (m_processFrameSyncObject) {

			m_continueDecoding = true;

			m_processFrameSyncObject.notifyAll();
		}
	}

	/**
	 * Clears the flag under the same lock as continueDecoding.
	 */
	public void pauseDecoing() {

		Log.e(TAG, "mcsrc pauseDecoing");
		synchronized (m_processFrameSyncObject) {

			m_continueDecoding = false;
			Log.d(TAG, "mcsrc pauseDecoing");
		}
	}

	/**
	 * Starts the decode thread and spins until its handler is ready. run opens the file before
	 * setting ready, so m_fileOpened holds the final result here.
	 */
	public boolean openFile(String fileName) {


		m_fileName = fileName;

		start();

		// Wait until the decode thread has its looper and handler
		while (!m_threadIsReady) {

		}

		Log.e(TAG, "mcsrc thread start");
		
		return m_fileOpened;
	}

	@Override
	public void run() {
		m_fileOpened = openFileInteral();


		Looper.prepare();
		Log.e(TAG, "mcsrc decode thread id:" + String.valueOf(Thread.currentThread().getId()));
		m_looper = Looper.myLooper();

		m_handler = new VideoReaderHandler(this, m_looper);
		// Set only after m_handler exists, so a sendMessage made after openFile returns finds a
		// handler.
		m_threadIsReady = true;
		
		// Handles messages here until exit quits the looper.
		Looper.loop();

	}

	/**
	 * The what code selects the handler case; arg1 carries the time in microseconds for seek and
	 * prepare.
	 */
	public void sendMessage(int what, int arg1) {

		Log.d(TAG, "mcsrc sendMessage");

		Message message = new Message();
		message.what = what;
		message.arg1 = arg1;
		m_handler.sendMessage(message);
	}

	public void startPlayback() {

		m_decodeState = true;

		Thread thread = new Thread(this);

		thread.start();
	}

	public void exit() {

		if (m_looper != null) {

			m_looper.quit();
			m_looper = null;
		}
	}

};
