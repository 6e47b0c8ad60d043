/*
 * Runs the reader's seek, prepare, next-frame and setup calls on the looper thread it is built
 * with, reporting timestamps and status to native code.
 */
package com.yixia.videoeditor.mediacodec;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class VideoReaderHandler extends Handler {
	private static final String TAG = "VideoReaderHandler";
	final AndroidMediaCodecVideoReader reader;

	VideoReaderHandler(AndroidMediaCodecVideoReader reader, Looper looper) {
		super(looper);
		this.reader = reader;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			Log.e(TAG, "mcsrc seek frame massage!");
			// Ends any next-frame loop before seeking; the result is reported with seek flag 0 and
			// the status as the last argument.
			reader.m_continueDecoding = false;
			int status = reader.seekFrame(msg.arg1);
			reader.notifyVideoFrame(reader.m_sourceID, reader.m_pin,
					reader.m_curTextureFrameTimestamp, 0, status);
			break;
		case 1:
			Log.e(TAG, "mcsrc prepare  massage!");
			if (reader.preparePlayback(msg.arg1) == 0) {
				reader.m_continueDecoding = true;
			}
			break;
		case 2:
			Log.e(TAG, "mcsrc get next frame massage!");
			reader.continueDecoding();
			// One message decodes and reports frames, with flag 1, until a call returns a non-zero
			// status or m_continueDecoding reads false.
			do {
				status = reader.getNextFrame();
				reader.notifyVideoFrame(reader.m_sourceID, reader.m_pin,
						reader.m_curTextureFrameTimestamp, 1, status);
			} while (status == 0 && reader.m_continueDecoding);
			break;

		case 3:
			Log.e(TAG, "mcsrc setup decoder massage!");

			reader.setupDecoder();
			break;

		default:
			Log.e(TAG, "mcsrc invalid message!");
			break;
		}
		return;
	}
}
