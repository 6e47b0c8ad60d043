/*
 * Drives a native filter parser that previews and encodes a video with a theme (MV) or filter
 * effect, background music and mute settings, and manages the theme and music assets kept under a
 * cache directory. A caller gets an instance from createVideoProcessEngine, which binds a
 * SurfaceHolder, or from getInstance. getVideoFunctions then builds the MV and filter lists and
 * scans the cache. The apply* and mute methods change fields and call restart, which frees the
 * parser and starts it again with a settings string built by getSetting. saveVideoToPath starts it
 * once more without a surface and with an output path. Downloads go through a per-URL executor
 * whose listeners lead into unZipThemeFile, and the singleton, cache directory, preview context
 * and authority level are static and shared by every instance.
 */
package com.yixia.weibo.sdk;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.yixia.camera.demo.log.Logger;
import com.yixia.camera.demo.ui.record.helper.ThemeHelper;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.weibo.sdk.api.ThemeAPI;
import com.yixia.weibo.sdk.cache.CacheUtils;
import com.yixia.weibo.sdk.download.VideoDownloader;
import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.weibo.sdk.model.POThemeSingle;
import com.yixia.weibo.sdk.model.VideoEffectFuncModel;
import com.yixia.weibo.sdk.model.VideoEffectModel;
import com.yixia.weibo.sdk.model.VideoEffectStoreModel;
import com.yixia.weibo.sdk.model.VideoFuncList;
import com.yixia.weibo.sdk.model.VideoMusicModel;
import com.yixia.weibo.sdk.util.Constants;
import com.yixia.weibo.sdk.util.DeviceUtils;
import com.yixia.weibo.sdk.util.FileUtils;
import com.yixia.weibo.sdk.util.StringUtils;
import com.yixia.weibo.sdk.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acting as the SurfaceHolder callback lets preview wait until the surface exists, and acting as
 * the native listener lets ndkNotify relay parser states to the play listener.
 */
public class VideoProcessEngine implements
	SurfaceHolder.Callback, UtilityAdapter.OnNativeListener {

	private static final long LICENSE_TIME = 604800000;
	private static final int NO_THEME_INDEX = 0;

	/** 开始编码 */
	private static final int HANDLER_ENCODING_START = 100;
	/** 编码进度信息 */
	private static final int HANDLER_ENCODING_PROGRESS = 101;
	/** 编码完成 */
	private static final int HANDLER_ENCODING_END = 102;
	/** 编码失败 */
	private static final int HANDLER_ENCODING_FAILED = 103;

	/**
	 * Replaced on every getVideoFunctions call; the MV and filter function models below are also
	 * stored in its effectFuncModels list.
	 */
	private VideoFuncList mVideoFuncList;
	/**
	 * Holds built-in MV themes in currentEffectModels and unzipped ones in downloadedEffectModels;
	 * it must be built by getVideoFunctions before any lookup by effect ID, because those lookups
	 * dereference it directly.
	 */
	VideoEffectFuncModel mvVideoEffectFuncModel;
	private VideoEffectFuncModel filterVideoEffectFuncModel;

	private SurfaceHolder mSurface;
	/**
	 * True only between surfaceCreated and surfaceDestroyed; apply methods check it to decide
	 * between restarting now and deferring.
	 */
	private boolean mSurfaceCreated;
	/**
	 * Set when an effect is applied before the surface exists, so that surfaceCreated runs the
	 * deferred restart exactly once.
	 */
	private boolean mNeedStartPreview;
	/**
	 * Shared singleton; each createVideoProcessEngine call replaces it, and getInstance only
	 * creates one while it is null.
	 */
	private static VideoProcessEngine _ins;
	/**
	 * Set only by the public factory; it supplies screen size to getSetting, the toast in
	 * saveVideoToPath and the context for cache and network reads.
	 */
	private static Context previewContext = null;
	private MediaObject mMediaObject;

	private boolean mOriginalMute;
	private boolean mThemeMute;
	private String mInputPath;
	private String mOutputPath;
	private String mTemperature;
	private String mCity;
	private String mMusicPath;
	private String mEffectCommonPath;
	private String videoAuthor;

	/**
	 * Static level set by the factories: 10000 by the public one and 10001 by the private one. At
	 * 10000 the store loaders do nothing and getVideoThemes skips the scan of downloaded themes.
	 */
	static int userAuthority;
	/**
	 * Seconds since the epoch at creation, sent unchanged as randomfactor in every settings
	 * string.
	 */
	private long mRandomFactor;
	/**
	 * Milliseconds; getSetting writes it as seconds with two decimals, e.g. 8500 becomes
	 * "length=8.50; ".
	 */
	private int mVideoDuration;
	/**
	 * Used as the bitrate setting unless init replaces it.
	 */
	private int mVideoBitrate = 1500;
	/**
	 * Set to 5 or 11 by applyEffect(int, int, ...) and passed to isAllowedUse before saving.
	 */
	private int currenteffectFuncType;
	private boolean mIsPlaying;
	private boolean mImportVideo;

	private OnVideoPlayListener mOnVideoPlayListener;

	private VideoEffectModel mVideoEffectModel;
	private VideoEffectModel videoEffectModel;
	private VideoMusicModel videoMusicModel;
	/**
	 * Keys are theme download URLs, so the same recommended theme is only added once.
	 */
	public HashMap mUrlMaps = new HashMap();
	/**
	 * Root "Theme" folder, under external cache when storage is mounted, else under internal
	 * cache. Static so isDownloadedTheme can read it, and it is reset by the context constructor
	 * and by getVideoFunctions.
	 */
	private static File mThemeCacheDir;
	private File mThemeDefaultDir;

	private static ArrayList forbiddenFilterList;
	private static ArrayList forbiddenMVList;

	/**
	 * Created on the first download; it is keyed by URL so a URL already queued is not submitted
	 * again.
	 */
	DownloadExecutor mThreadPool;
	/**
	 * Store themes read from cache; downloadEffectAsset looks effect IDs up here, so a store load
	 * must run before a theme download.
	 */
	List themeDownloadList;
	/**
	 * Music entries from MV assets and from unzipped or already downloaded themes, searched by
	 * getVideoMusicModel(int) when music is applied or downloaded by ID.
	 */
	List musicDownloadList;
	OnVideoEncodingListener mOnVideoEncodingListener;
	OnStoreDataLoadListener onStoreDataLoadListener;
	OnStoreDataLoadListener onMusicStoreDataLoadListener;
	OnLocalMusicLoadListener onLocalMusicLoadListener;

	Context context;
	ArrayList localMusicList;

	public VideoProcessEngine() {
	}

	/**
	 * Only a non-null context sets the fields; because the cache folder is static, creating an
	 * instance this way also moves it for every other instance.
	 */
	public VideoProcessEngine(Context context) {
		if (context != null) {
			this.context = context;
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				mThemeCacheDir = new File(context.getExternalCacheDir(), "Theme");
			} else {
				mThemeCacheDir = new File(context.getCacheDir(), "Theme");
			}
		}
	}

	private boolean isAllowedUse(VideoEffectModel model, int effectFuncType) {

		return true;
	}

	/**
	 * Canonical paths resolve ".." segments and links before comparing, and the appended separator
	 * keeps sibling names from matching. For example, base /c/Theme rejects /c/ThemeX/a. The
	 * folder itself also fails the check, and any IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private static void loadForbiddenFilterList() {
		forbiddenFilterList = new ArrayList();
		if (Constants.FORBIDDEN_FILTER_ORDER.length > 0) {
			for (String filterName : Constants.FORBIDDEN_FILTER_ORDER) {
				forbiddenFilterList.add(filterName);
			}
		}
	}

	private static void loadForbiddenMVList() {
		forbiddenMVList = new ArrayList();
		if (Constants.FORBIDDEN_MV_ORDER.length > 0) {
			for (String mvName : Constants.FORBIDDEN_MV_ORDER) {
				forbiddenMVList.add(mvName);
			}
		}
	}

	private static VideoProcessEngine createVideoProcessEngine(String inputPath,
			SurfaceHolder surface) {
		_ins = new VideoProcessEngine();
		_ins.mInputPath = inputPath;
		_ins.mSurface = surface;
		_ins.mSurface.addCallback(_ins);
		_ins.mSurface.setFixedSize(480, 480);
		_ins.mRandomFactor = System.currentTimeMillis() / 1000;
		userAuthority = 10001;
		Log.d("VCameraRecorder", "version 3.0");
		return _ins;
	}

	// 重载第三方方法
	public static VideoProcessEngine createVideoProcessEngine(String inputPath,
			SurfaceHolder surface, Context context) {
		// Replaces the shared singleton, so getInstance afterwards returns this engine. The
		// surface callback is registered here so preview only starts once surfaceCreated fires,
		// and the surface buffer is fixed at 480 by 480.
		_ins = new VideoProcessEngine();
		_ins.mInputPath = inputPath;
		_ins.mSurface = surface;
		_ins.mSurface.addCallback(_ins);
		_ins.mSurface.setFixedSize(480, 480);
		_ins.mRandomFactor = System.currentTimeMillis() / 1000;
		previewContext = context;
		// With this level, store loading is refused and downloaded MV themes are not scanned into
		// the theme list.
		userAuthority = 10000;
		return _ins;
	}

	/**
	 * Synchronized lazy creation; once an instance exists the context argument is ignored and the
	 * cache folder is left as it was.
	 */
	public synchronized static VideoProcessEngine getInstance(Context context) {
		if (_ins == null) {
			_ins = new VideoProcessEngine(context);
		}
		return _ins;
	}

	/**
	 * Picks the same subfolder that downloadTheme and downloadMusic write to. Type 3 maps to
	 * MusicDownloads, 99 and 98 to the recommend folders and 5 to MusicVideoDownloads, while any
	 * other type is looked up directly under Downloads. It reports true when an entry named
	 * effectName exists, whether file or folder, e.g. type 3 and name "rain" checks
	 * Theme/Downloads/MusicDownloads/rain. Checking also creates the Downloads folder, and it
	 * returns false until the cache folder is set.
	 */
	public static boolean isDownloadedTheme(VideoEffectModel model) {

		if (mThemeCacheDir == null) {
			return false;
		}
		File downloadThemeDir = new File(mThemeCacheDir, "Downloads");
		if (!downloadThemeDir.exists()) {
			downloadThemeDir.mkdirs();
		}
		switch (model.effectType) {
		// 音乐
		case 3:
			downloadThemeDir = new File(downloadThemeDir, "MusicDownloads");
			break;

		// 推荐音乐主题
		case 99:
			downloadThemeDir = new File(downloadThemeDir,
					"MusicVideoRecommendDownloads");
			break;
		case 98:
			downloadThemeDir = new File(downloadThemeDir,
					"WatermarkRecommendDownloads");
			break;
		// 下载的主题
		case 5:
			downloadThemeDir = new File(downloadThemeDir, "MusicVideoDownloads");
			break;
		}
		String path = FileUtils.concatPath(downloadThemeDir.getPath(),
				model.effectName);

		File downloadedTheme = new File(path);
		if (downloadedTheme.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Must run before preview: commonPath becomes the commonpath setting and totalDuration is in
	 * milliseconds.
	 */
	public void init(String commonPath, int videoBitrate, int totalDuration) {
		this.mEffectCommonPath = commonPath;
		this.mVideoBitrate = videoBitrate;
		this.mVideoDuration = totalDuration;

	}

	/**
	 * Builds the "key=value; " string read by the native parser. With no effect model, only
	 * randomfactor, the output path when isFinal is true, and detectsizebysrc are emitted, so
	 * effect, music, mute, crop and author settings all depend on an effect being applied.
	 */
	private String getSetting(boolean isFinal) {
		StringBuilder setting = new StringBuilder();
		if (mVideoEffectModel != null) {

			setting.append("filterpath=").append(mVideoEffectModel.effectPath)
					.append("; ");
			setting.append("commonpath=").append(mEffectCommonPath)
					.append("; ");
			if (!mThemeMute && StringUtils.isNotEmpty(mMusicPath)) {
				// The music path is repeated six times, joined by "|", in one concat input, e.g.
				// "concat:m.mp3|m.mp3|m.mp3|m.mp3|m.mp3|m.mp3".
				setting.append("sourcemusic=-i \"concat:");
				for (int i = 0; i < 6; i++) {
					setting.append(mMusicPath);
					if (i < 5) {
						setting.append("|");
					}
				}
				setting.append("\"; ");
			}

			setting.append(String.format("length=%.2f; ",
					mVideoDuration / 1000F));
			setting.append("inputva=").append(mInputPath).append("; ");
			int screenWidth = DeviceUtils.getScreenWidth(previewContext);
			int screenHeight = DeviceUtils.getScreenHeight(previewContext);
			// Crop settings are only sent for imported video, and this branch needs setMediaObject
			// to have been called. A square 480 video with zero rotation sends no inputparam.
			if (mImportVideo) {
				if (mMediaObject.videoWidth != mMediaObject.videoHeight
						|| mMediaObject.videoWidth != 480
						|| mMediaObject.mVideoRotation != 0) {
					// The crop offset becomes a fraction of the screen height minus its width. For
					// example, cropY 200 on a 1080 by 1920 screen gives 200 / 840, about 0.238.
					// For landscape sources the cropX fraction is used instead.
					String cropFraction = 1F * mMediaObject.cropY
							/ (screenHeight - screenWidth) + "";
					String cropXFraction = 1F * mMediaObject.cropX
							/ (screenHeight - screenWidth) + "";
					if (mMediaObject.videoWidth > mMediaObject.videoHeight) {
						cropFraction = cropXFraction;// 当视频根据传入进来的宽高来比较后，是高小于等于宽的话，则真实裁剪的是x轴的点
					}
					String fitmode = "crop";
					if (mMediaObject.mIsFitCenter) {
						fitmode = "scale";
					}
					String bgmode = "000000";
					if (mMediaObject.mIsWhiteBackground) {
						bgmode = "FFFFFF";
					}
					// Order is fit mode, crop fraction, rotation with negative values sent as 0,
					// then background colour as hex.
					setting.append("inputparam=").append(fitmode).append(" ")
							.append(cropFraction).append(" ")
							.append((mMediaObject.mVideoRotation < 0 ? 0
									: mMediaObject.mVideoRotation) + " ")
							.append(bgmode).append(";");
				}
			}

			// Encodes the two flags as one value: 3 for both muted, 2 for theme music only, 1 for
			// original sound only, and no key when neither is muted.
			if (mThemeMute && mOriginalMute) {
				setting.append("mute=3; ");
			} else if (mThemeMute) {
				setting.append("mute=2; ");
			} else if (mOriginalMute) {
				setting.append("mute=1; ");
			}

			// A fixed default author is written when none has been set.
			if (StringUtils.isNotEmpty(videoAuthor)) {
				setting.append("author=" + videoAuthor + "; ");
			} else {
				setting.append("author=秒拍; ");
			}
			setting.append("bitrate=").append(mVideoBitrate).append("; ");

			if (StringUtils.isNotEmpty(mCity)) {
				setting.append("city=").append(mCity).append("; ");
			}

			if (StringUtils.isNotEmpty(mTemperature)) {
				setting.append("temperature=").append(mTemperature)
						.append("; ");
			}
		}
		setting.append("randomfactor=").append(mRandomFactor).append("; ");
		if (isFinal) {
			setting.append("outputv=\"").append(mOutputPath).append("\"; ");
		}
		setting.append("detectsizebysrc=1; ");
		Log.e("miaopai", "settings " + setting);

		return setting.toString();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The native listener is registered only while the surface lives, so ndkNotify callbacks
		// stop after surfaceDestroyed.
		mSurfaceCreated = true;
		UtilityAdapter.registerNativeListener(this);

		if (mNeedStartPreview) {
			mNeedStartPreview = false;
			restart();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Frees the parser before unregistering so no native callback arrives after the surface is
		// gone.
		mSurfaceCreated = false;
		UtilityAdapter.FilterParserFree();
		UtilityAdapter.registerNativeListener(null);
	}

	/**
	 * 应用指定特效
	 */
	public void applyEffect(VideoEffectModel effectModel,
			OnVideoPlayListener listener) {
		// Only types 5 and 11 replace the current effect. Type 5 also takes the listener and the
		// model's music, while type 11 keeps the previous music and listener. Any other type just
		// restarts with the old settings.
		int effectType = effectModel.effectType;
		if (effectType == 5) {
			mVideoEffectModel = effectModel;
			this.mOnVideoPlayListener = listener;
			mMusicPath = mVideoEffectModel.musicPath;
		} else if (effectType == 11) {
			mVideoEffectModel = effectModel;
		}
		if (mSurfaceCreated) {
			restart();
		} else {
			mNeedStartPreview = true;
		}
	}

	/*** 获取音乐视频特效的VideoEffectModel ***/
	public VideoEffectModel getVideoEffectModel(int effectID) {
		// Searches built-in themes first and downloaded ones only if nothing matched. The loops
		// never break, so the last match with that ID wins; it returns null when the ID is absent.
		VideoEffectModel model = null;
		for (VideoEffectModel effectModel : (List<VideoEffectModel>) mvVideoEffectFuncModel.currentEffectModels) {
			if (effectModel.effectID == effectID) {
				model = effectModel;
			}
		}
		if (model == null && mvVideoEffectFuncModel.downloadedEffectModels != null) {
			for (VideoEffectModel effectModel : (List<VideoEffectModel>) mvVideoEffectFuncModel.downloadedEffectModels) {
				if (effectModel.effectID == effectID) {
					model = effectModel;
				}
			}
		}
		return model;
	}

	/*** 获取滤镜视频特效的VideoEffectModel ***/
	public VideoEffectModel getVideoEffectModelForFilter(int effectID) {
		// Returns the first filter with this ID, or null when none matches.
		for (VideoEffectModel effectModel : (List<VideoEffectModel>) filterVideoEffectFuncModel.currentEffectModels) {
			if (effectModel.effectID == effectID) {
				return effectModel;
			}
		}
		return null;
	}

	// 应用指定特效
	public void applyEffect(int effectType, int effectID,
			OnVideoPlayListener listener) {

		// The play listener is replaced even if the lookup below fails.
		mOnVideoPlayListener = listener;
		if (videoMusicModel == null) {
			videoMusicModel = new VideoMusicModel();
		}
		if (effectType == 5) {
			currenteffectFuncType = 5;
			mVideoEffectModel = getVideoEffectModel(effectID);
		} else if (effectType == 11) {
			currenteffectFuncType = 11;
			// A failed lookup sets the effect to null, after which getSetting emits only the
			// minimal settings; a type other than 5 or 11 keeps the previous effect.
			mVideoEffectModel = getVideoEffectModelForFilter(effectID);
		}
		if (mVideoEffectModel != null) {
			mMusicPath = mVideoEffectModel.musicPath;

			if (StringUtils.isNotEmpty(mVideoEffectModel.musicName)) {
				// The music ID is the hash of musicName, the same key given to entries added to
				// musicDownloadList, so applyMusic(int) can find this music again.
				videoMusicModel.effectID = mVideoEffectModel.musicName
						.hashCode();
				videoMusicModel.musicName = mVideoEffectModel.musicName;
			} else {
				videoMusicModel.effectID = VideoMusicModel.EFFECT_ID_NONE_MUSIC;
				videoMusicModel.musicName = mVideoEffectModel.musicName;
			}
			videoMusicModel.musicPath = mVideoEffectModel.musicPath;
			videoMusicModel.musicTitle = mVideoEffectModel.musicTitle;
		}
		if (mSurfaceCreated) {
			restart();
		} else {
			mNeedStartPreview = true;
		}
	}

	public void applyMusic(VideoMusicModel videoMusicModel,
			OnVideoPlayListener listener) {
		// Restarts at once without checking the surface, so it must only run after surfaceCreated.
		this.videoMusicModel = videoMusicModel;
		mMusicPath = this.videoMusicModel.musicPath;
		this.mOnVideoPlayListener = listener;
		restart();
	}

	public void applyMusic(int effectID, OnVideoPlayListener listener) {
		// The lookup never returns null; for an unknown ID it gives a blank model, and the ID
		// comparison then skips the restart. The current music model is replaced by that blank one
		// either way.
		videoMusicModel = getVideoMusicModel(effectID);
		if (videoMusicModel != null) {
			if (videoMusicModel.effectID == effectID) {
				mMusicPath = videoMusicModel.musicPath;
				this.mOnVideoPlayListener = listener;
				restart();
			}
		}
	}

	/**
	 * 应用音乐，未下载的在线音乐先下载
	 */
	public void applyMusic(final VideoMusicModel videoMusicModel,
			final OnVideoPlayListener videoPlayListener, final OnMusicApplyListener applyListener) {
		// Three cases: a downloaded track is reloaded from its JSON in MusicDownloads and applied
		// by its ID; a non-online track is applied by its own ID; otherwise it is downloaded and
		// EffectDownloadCallback takes over. In the first two cases onSuccess gets the music
		// title, and the play listener passed on is the one already stored rather than
		// videoPlayListener.
		boolean isDownloaded = isDownloadedTheme(videoMusicModel);
		if (isDownloaded) {
			VideoMusicModel musicModel = getVideoMusicModel(videoMusicModel);
			applyMusic(musicModel.effectID, mOnVideoPlayListener);
			applyListener.onSuccess(musicModel.musicTitle);
			Logger.e("videoProcessEngine.getCurrentVideoMusicEffectId() "+getCurrentVideoMusicEffectId());
			Logger.e("videoProcessEngine.getCurrentVideoMusicEffectId() "+getVideoMusicModel(getCurrentVideoMusicEffectId()).musicName);
		} else if (!videoMusicModel.isOnline()) {
			// 本地音乐
			applyMusic(videoMusicModel.effectID, mOnVideoPlayListener);
			applyListener.onSuccess(videoMusicModel.musicTitle);
			Logger.e("videoProcessEngine.getCurrentVideoMusicEffectId() "+getCurrentVideoMusicEffectId());
			Logger.e("videoProcessEngine.getCurrentVideoMusicEffectId() "+getVideoMusicModel(getCurrentVideoMusicEffectId()).musicName);
		} else {
			downloadMusicAsset(videoMusicModel.effectID,
					new EffectDownloadCallback(this, applyListener, videoMusicModel));
		}
	}

	/**
	 * Deletes depth first; the result is only whether f itself was removed, and a child that fails
	 * to delete leaves its parent folder non-empty, so that parent's delete then fails too.
	 */
	private boolean delete(File f) {
		boolean b = true;
		if (f.isFile()) {
			b = f.delete();
		} else if (f.isDirectory()) {
			File[] files = f.listFiles();
			if (files == null || files.length == 0) {
				return f.delete();
			}
			for (int i = 0; i < files.length; i++) {
				delete(files[i]);
			}
			b = f.delete();
		}
		return b;
	}

	/**
	 * Always targets MusicDownloads, whatever the effect type. The inside-folder check stops an
	 * effectName with path segments from deleting anything outside it, and the model's local flag
	 * is set to match the result.
	 */
	public boolean deleteOnlineMusic(VideoMusicModel videoMusicModel) {
		boolean isDownloadedTheme = isDownloadedTheme(videoMusicModel);
		if(isDownloadedTheme){
			File downloadDir = new File(mThemeCacheDir, "Downloads");
			File musicDir = new File(downloadDir, "MusicDownloads");
			String path = FileUtils.concatPath(
					musicDir.getPath(), videoMusicModel.effectName);
			if (!isInsideDir(musicDir, new File(path))) {
				Logger.d("videoProcessEngine", "is not downloaded theme");
				return false;
			}
			boolean isSuccess = delete(new File(path));
			if (isSuccess) {
				Logger.d("videoProcessEngine", videoMusicModel.effectNameChinese + "delete success");
				videoMusicModel.setLocal(false);
			} else {
				Logger.d("videoProcessEngine", videoMusicModel.effectNameChinese + "delete failed");
				videoMusicModel.setLocal(true);
			}
			return isSuccess;
		}else{
			Logger.d("videoProcessEngine", "is not downloaded theme");
			return false;
		}
	}

	/**
	 * Both flags feed the mute key of getSetting; the restart applies them at once.
	 */
	public void applyMute(boolean themeMute, boolean originalMute) {
		this.mThemeMute = themeMute;
		this.mOriginalMute = originalMute;
		restart();
	}

	/**
	 * Freeing first ensures only one parser runs; preview settings omit the output path and draw
	 * to the bound surface.
	 */
	public void restart() {
		release();

		UtilityAdapter.FilterParserInit(getSetting(false),
				mSurface.getSurface());
	}

	public void pause() {
		// mIsPlaying only tracks pause, resume and release; restart clears it but never sets it.
		mIsPlaying = false;
		UtilityAdapter.FilterParserPause(true);
	}

	public void resume() {
		mIsPlaying = true;
		UtilityAdapter.FilterParserPause(false);
	}

	public void release() {
		mIsPlaying = false;
		UtilityAdapter.FilterParserFree();
	}

	public boolean isPlaying() {
		return mIsPlaying;
	}

	/**
	 * Callbacks fed by ndkNotify on the native listener thread.
	 */
	public interface OnVideoPlayListener {
		public void onBufferBegin();

		public void onBufferEnd();

		public void onError(int what);

		public void onCompletion();
	}

	/**
	 * Results of the three-argument applyMusic and of the download callback it creates.
	 */
	public interface OnMusicApplyListener {
		public void onSuccess();
		public void onSuccess(String msg);

		public void onFailed(int error);

		public void onFailed(int error, String msg);
	}

	@Override
	public void ndkNotify(int state, int error) {
		// State 1 with error 2 means completion; state 2 with error of 100 or more means buffering
		// ended; state 3 passes the error code through. Other states are ignored, and
		// onBufferBegin is never raised here.
		switch (state) {
		case 1: {
			if (error == 2) {
				if (mOnVideoPlayListener != null) {
					mOnVideoPlayListener.onCompletion();
				}
			}
			break;
		}
		case 2: {
			if (mOnVideoPlayListener != null) {
				if (error >= 100) {
					mOnVideoPlayListener.onBufferEnd();
				}
			}
			break;
		}
		case 3: {
			if (mOnVideoPlayListener != null) {
				mOnVideoPlayListener.onError(error);
			}
			break;
		}
		}
	}

	public void saveVideoToPath(String path,
			OnVideoEncodingListener listener) {
		// The listener is stored before the check so the failure message can reach it through the
		// handler.
		mOnVideoEncodingListener = listener;
		if (!isAllowedUse(mVideoEffectModel, currenteffectFuncType)) {
			Toast.makeText(previewContext, "当前主题不可以直接使用", Toast.LENGTH_SHORT)
					.show();
			// Pending encoding messages are cleared first so a leftover start, progress or end
			// from an earlier run does not follow the failure.
			mHandler.removeMessages(HANDLER_ENCODING_START);
			mHandler.removeMessages(HANDLER_ENCODING_PROGRESS);
			mHandler.removeMessages(HANDLER_ENCODING_END);
			mHandler.removeMessages(HANDLER_ENCODING_FAILED);
			mHandler.sendEmptyMessage(HANDLER_ENCODING_FAILED);

			return;
		} else {
			// The output path must be set before getSetting(true) reads it.
			mOutputPath = path;
			UtilityAdapter.FilterParserFree();
			// A null surface runs the parser for encoding rather than preview; the preview parser
			// is freed first, so preview stops while saving.
			UtilityAdapter.FilterParserInit(getSetting(true), null);
			mHandler.removeMessages(HANDLER_ENCODING_START);
			mHandler.removeMessages(HANDLER_ENCODING_PROGRESS);
			mHandler.removeMessages(HANDLER_ENCODING_END);
			mHandler.sendEmptyMessage(HANDLER_ENCODING_START);
		}
	}

	/**
	 * Field initializers run before any constructor body, so the handler exists for every
	 * instance.
	 */
	private Handler mHandler = new EngineHandler(this);

	/**
	 * Encoding events delivered through the handler messages posted by saveVideoToPath.
	 */
	public interface OnVideoEncodingListener {
		public void onStart();

		public void onComplete();

		public void onProgress(float progress);

		public void onFailed();
	}

	public File getThemeCacheDir() {
		return mThemeCacheDir;
	}

	public File getThemeDefaultDir() {
		return this.mThemeDefaultDir;
	}

	public void unZipThemeFile(VideoEffectModel model,
			VideoDownloader.OnErrorListener listener) {

		// 解压缩主题，并进行相关文件的设置
		OnAssetDownloadListener onAssetDownloadListener = null;
		if (model != null) {
			onAssetDownloadListener = (OnAssetDownloadListener) model.getTag();
		}

		Logger.d("VideoProcessEngine", "checkFile path: " + model.themeUrl);
		// Locks on the string object held in themeUrl at entry; the field is replaced inside the
		// block, which does not change the lock being held.
		synchronized (model.themeUrl) {
			if (FileUtils.checkFile(model.themeUrl)) {
				Logger.d("VideoProcessEngine", "file " + model.themeUrl
						+ " is enable");
				File fd = new File(model.themeUrl);
				// The zip is extracted beside itself, and the target is only used when the
				// effectName folder stays inside that parent.
				String target = fd.getParent();
				boolean nameInTarget = target != null
						&& isInsideDir(new File(target), new File(target,
								model.effectName));
				if (FileUtils.checkFile(target) && nameInTarget) {
					try {
						// 删除原有目录
						File old = new File(target, model.effectName);
						// The old folder is deleted before unzipping so files from an earlier
						// version are not mixed in, and the zip is deleted once extracted.
						FileUtils.deleteDir(old);
						// Unzip
						ZipUtils.UnZipFolder(model.themeUrl, target);
						// Delete zip file.
						FileUtils.deleteFile(model.themeUrl);
						// Music points at the track inside its folder, e.g.
						// .../MusicDownloads/rain.zip becomes .../MusicDownloads/rain/rain.mp3.
						// Other types point at the extracted folder.
						if (model.effectType == 3) {
							// Rebuild theme path.
							model.themeUrl = FileUtils.concatPath(target,
									model.effectName, model.effectName + ".mp3");
						} else {
							// Rebuild theme path.
							model.themeUrl = FileUtils.concatPath(target,
									model.effectName);
						}
						// If the rebuilt path is missing, it returns without any listener callback
						// and without the cleanup below.
						if (!FileUtils.checkFile(model.themeUrl)) {
							return;
						}
						if (model.effectType == 3) {
							ThemeHelper.prepareMusicPath2(mThemeCacheDir,
									new File(model.effectPath), model);
							if (onAssetDownloadListener != null) {
								Logger.d("VideoProcessEngine",
										"onAssetDownloadListener music: "
												+ model.effectName + " success");
								onAssetDownloadListener.onSuccess();
								onAssetDownloadListener.onSuccess(model);
							}
						} else {
							// The model is replaced by the one parsed from the extracted JSON, and
							// the music entry built below takes its fields from that parsed model.
							model = ThemeHelper.loadVideoEffectModelJson(
									mThemeCacheDir, new File(model.effectPath));
							if (mvVideoEffectFuncModel != null) {

								if (mvVideoEffectFuncModel.downloadedEffectModels == null) {
									mvVideoEffectFuncModel.downloadedEffectModels = new ArrayList<VideoEffectModel>();
								}
								mvVideoEffectFuncModel.downloadedEffectModels.add(
										mvVideoEffectFuncModel.downloadedEffectModels
												.size(), model);
							}
							if (onAssetDownloadListener != null) {
								Logger.d("VideoProcessEngine",
										"onAssetDownloadListener effect: "
												+ model.effectName + " success");
								onAssetDownloadListener.onSuccess();
								onAssetDownloadListener.onSuccess(model);
							}
						}
						// Each unzip adds a music entry keyed by the hash of musicName, so
						// applyMusic(int) can find it; an empty name keeps the new model's default
						// ID.
						VideoMusicModel videoMusicModel = new VideoMusicModel();
						if (StringUtils.isNotEmpty(model.musicName)) {
							videoMusicModel.effectID = model.musicName
									.hashCode();
						}
						videoMusicModel.musicName = model.musicName;
						videoMusicModel.musicTitle = model.musicTitle;
						videoMusicModel.musicPath = model.musicPath;
						if (musicDownloadList == null) {
							musicDownloadList = new ArrayList();
						}
						musicDownloadList.add(videoMusicModel);
						return;
					} catch (Exception e) {
						Logger.e(e);
					}
				}
				// Reached after any exception or a failed target check: the partial folder and the
				// zip are deleted and themeUrl is cleared, without notifying the download
				// listener.
				if (StringUtils.isNotEmpty(model.effectName) && nameInTarget) {
					FileUtils.deleteDir(new File(target, model.effectName));
				}
				FileUtils.deleteFile(model.themeUrl);
				model.themeUrl = "";
				Logger.e("[ThemeDownloadHelper]unzip faild!!!");
			} else {
				Logger.d("VideoProcessEngine", "file " + model.themeUrl
						+ " is disable");
				if (model.effectType == 3) {
					Logger.d("VideoProcessEngine",
							"OnInfoListener music url: "
									+ model.effectDownloadUrl + " failed");
				} else {
					Logger.d("VideoProcessEngine",
							"OnInfoListener effect url: "
									+ model.effectDownloadUrl + " failed");
				}
				if (listener != null) {
					// Only a missing zip reports through the error listener, with code -202.
					listener.onError(VideoDownloader.ERR_IO_EXCEP, 0);
				}
			}
		}
	}

	private void downloadInternal(String url, String path,
			VideoEffectModel model, OnAssetDownloadListener l) {

		// The listener is tagged onto the model before validation so unZipThemeFile can retrieve
		// it later.
		if (model != null) {
			model.setTag(l);
		}
		// An empty URL fails with code 0 and an empty path with code 2.
		if (StringUtils.isEmpty(url)) {
			Logger.d("VideoProcessEngine", "effect or music url is null");
			if (l != null) {
				l.onFailed(0);
			}
			return;
		}
		if (StringUtils.isEmpty(path)) {
			Logger.d("VideoProcessEngine", "effect or music path is null");
			if (l != null) {
				l.onFailed(2);
			}
			return;
		}

		DownloadTask downloadTask;
		AssetErrorListener onErrorListener = new AssetErrorListener(
				this, l, url);
		AssetInfoListener onInfoListener = new AssetInfoListener(this, url,
				l, model, onErrorListener);

		if (mThreadPool == null) {
			mThreadPool = new DownloadExecutor();
		}

		// A URL already in the executor is dropped with no callback to l, and the listeners
		// created above are discarded.
		if (mThreadPool.contains(url)) {
			return;
		}

		Logger.d("VideoProcessEngine", "DownloaderThread download path: " + path);

		downloadTask = new DownloadTask(url, path,
				onInfoListener, onErrorListener);
		mThreadPool.submit(downloadTask, url);

	}

	/*** 下载主题 ***/
	private void downloadTheme(VideoEffectModel videoEffectModel,
			OnAssetDownloadListener l) {
		if (videoEffectModel != null) {
			this.videoEffectModel = videoEffectModel;

			File downloadThemeDir = new File(mThemeCacheDir,
					"Downloads");
			if (!downloadThemeDir.exists()) {
				downloadThemeDir.mkdirs();
			}

			switch (this.videoEffectModel.effectType) {
			case 3:
				downloadThemeDir = new File(downloadThemeDir,
						"MusicDownloads");
				break;
			case 99:
				downloadThemeDir = new File(downloadThemeDir,
						"MusicVideoRecommendDownloads");
				break;
			case 98:
				downloadThemeDir = new File(downloadThemeDir,
						"WatermarkRecommendDownloads");
				break;
			case 5:
				downloadThemeDir = new File(downloadThemeDir,
						"MusicVideoDownloads");
				break;
			}
			if (!downloadThemeDir.exists()) {
				downloadThemeDir.mkdirs();
			}
			String fileName = this.videoEffectModel.effectName + ".zip";
			String path = new File(downloadThemeDir, fileName).getPath();
			// Both the zip file and the folder it will unzip to must stay inside the subfolder, or
			// it fails with code 2.
			if (!isInsideDir(downloadThemeDir, new File(path))
					|| !isInsideDir(downloadThemeDir, new File(downloadThemeDir,
							this.videoEffectModel.effectName))) {
				Logger.d("VideoProcessEngine", "effect or music path is invalid");
				if (l != null) {
					l.onFailed(2);
				}
				return;
			}
			// themeUrl is the zip path that unZipThemeFile later reads from this same model, and
			// effectPath is the folder it expects after extraction.
			this.videoEffectModel.effectPath = FileUtils.concatPath(
					downloadThemeDir.getPath(), this.videoEffectModel.effectName);
			this.videoEffectModel.themeUrl = path;
			downloadInternal(this.videoEffectModel.effectDownloadUrl, path,
					videoEffectModel, l);
		}
	}

	/**
	 * Needs themeDownloadList to have been filled by a store load; it returns null when the ID is
	 * absent, and downloadTheme then does nothing.
	 */
	private VideoEffectModel getDownloadVideoEffectModel(int effectId) {
		for (VideoEffectModel videoEffectModel : (List<VideoEffectModel>) themeDownloadList) {
			if (videoEffectModel.effectID == effectId) {
				return videoEffectModel;
			}
		}
		return null;
	}

	/**
	 * Only types 5 and 99 are downloaded; any other type is ignored with no callback.
	 */
	public void downloadEffectAsset(int effectType, int effectID,
			OnAssetDownloadListener l) {
		if (effectType == 5
				|| effectType == 99) {
			downloadTheme(getDownloadVideoEffectModel(effectID), l);
		}
	}

	/**
	 * Unknown types fall back to the Downloads root. For example, type 3 and name "rain" gives zip
	 * .../Downloads/MusicDownloads/rain.zip and effectPath .../MusicDownloads/rain. Both paths are
	 * set before the download is submitted.
	 */
	private void downloadMusic(VideoMusicModel videoMusicModel,
			OnAssetDownloadListener l) {

		// 设定下载Musics的本地路径
		File downloadDir = new File(mThemeCacheDir, "Downloads");
		if (!downloadDir.exists()) {
			downloadDir.mkdirs();
		}
		File downloadMusicDir = downloadDir;
		switch (videoMusicModel.effectType) {

		case 3:
			downloadMusicDir = new File(downloadDir,
					"MusicDownloads");
			break;
		case 5:
			downloadMusicDir = new File(downloadDir,
					"MusicVideoDownloads");
			break;
		case 98:
			downloadMusicDir = new File(downloadDir,
					"WatermarkRecommendDownloads");
			break;
		case 99:
			downloadMusicDir = new File(downloadDir,
					"MusicVideoRecommendDownloads");
			break;
		}
		if (!downloadMusicDir.exists()) {
			downloadMusicDir.mkdirs();
		}

		String fileName = videoMusicModel.effectName + ".zip";
		String path = new File(downloadMusicDir, fileName).getPath();
		if (!isInsideDir(downloadMusicDir, new File(path))
				|| !isInsideDir(downloadMusicDir, new File(downloadMusicDir,
						videoMusicModel.effectName))) {
			Logger.d("VideoProcessEngine", "effect or music path is invalid");
			if (l != null) {
				l.onFailed(2);
			}
			return;
		}
		// 文件下载完成后修正的路径

		videoMusicModel.effectPath = FileUtils.concatPath(
				downloadMusicDir.getPath(), videoMusicModel.effectName);
		videoMusicModel.themeUrl = path;
		downloadInternal(videoMusicModel.effectDownloadUrl, path,
				videoMusicModel, l);
	}

	/**
	 * The ID must be in musicDownloadList; otherwise the blank model fails the comparison and
	 * nothing is downloaded or reported.
	 */
	private void downloadMusic(int effectID, OnAssetDownloadListener l) {
		VideoMusicModel videoMusicModel = getVideoMusicModel(effectID);
		if (videoMusicModel != null) {
			if (videoMusicModel.effectID == effectID) {
				downloadMusic(videoMusicModel, l);
			}
		}
	}// 下载音乐

	public void downloadMusicAsset(int effectID, OnAssetDownloadListener l) {

		downloadMusic(effectID, l);
	}

	public String getVideoAuthor() {
		return videoAuthor;
	}

	public void setVideoAuthor(String videoAuthor) {
		this.videoAuthor = videoAuthor;
	}

	/**
	 * False until a download has created the executor.
	 */
	public boolean isRunning() {
		synchronized (this) {
			return mThreadPool == null ? false : mThreadPool.isBusy();
		}
	}

	public void setVideoMusicModel(VideoMusicModel videoMusicModel) {
		this.videoMusicModel = videoMusicModel;
	}

	// 用给定音乐模型的路径替换mMusicPath
	public void changeMusic(VideoMusicModel musicModel) {
		mMusicPath = musicModel.musicPath;
	}

	public void setMediaObject(MediaObject mediaObject) {
		this.mMediaObject = mediaObject;
	}

	public void setIsImportVideo(boolean importVideo) {
		this.mImportVideo = importVideo;
	}

	/**
	 * Refused at authority 10000. Only type 5 loads anything, and the listener stored here is the
	 * one the store task reports to.
	 */
	public void loadEffectStore(int effectType,
			OnStoreDataLoadListener onStoreDataLoadListener) {
		if (userAuthority != 10000) {
			this.onStoreDataLoadListener = onStoreDataLoadListener;
			if (effectType == 5) {
				Logger.d("VideoProcessEngine", "loadEffectStore loadStoreMvData");

				loadStoreMvData();
			}
		}

		else {
			Logger.d("VideoProcessEngine", "permission denied current userlevel is thirdplatformauthority");
		}
	}

	public void loadEffectHasNoDownload(int effectType,
			OnStoreDataLoadListener onStoreDataLoadListener) {
		if (userAuthority != 10000) {
			this.onStoreDataLoadListener = onStoreDataLoadListener;
			if (effectType == 5) {
				Logger.d("VideoProcessEngine", "loadEffectHasNoDownload loadStoreMvDataHasNoDownloaded");

				loadStoreMvDataHasNoDownloaded();
			}
		}

		else {
			Logger.d("VideoProcessEngine", "permission denied current userlevel is thirdplatformauthority");
		}
	}

	/**
	 * The cached catalog is delivered synchronously and becomes themeDownloadList before the
	 * network task starts, so downloads by ID work even before the refresh finishes.
	 */
	private void loadStoreMvData() {
		Logger.d("VideoProcessEngine", "loadStoreMvData loadStoreMVDataFromCache");
		VideoEffectStoreModel model = loadStoreMVDataFromCache();
		onStoreDataLoadListener.onCompeltedFromCache(model);
		themeDownloadList = model.getVideoEffectModels();
		new StoreMvDataLoadTask(this).execute();
	}

	private void loadStoreMvDataHasNoDownloaded() {
		Logger.d("VideoProcessEngine", "loadStoreMvDataHasNoDownloaded loadStoreMVDataFromCache");

		VideoEffectStoreModel model = loadStoreMVDataFromCache();
		onStoreDataLoadListener.onCompeltedFromCache(model);
		themeDownloadList = model.getVideoEffectModels();
		new StoreMvNoDownloadLoadTask(this).execute();
	}

	/**
	 * Builds the store model from the online effect list kept by CacheUtils, read through the
	 * preview context.
	 */
	private VideoEffectStoreModel loadStoreMVDataFromCache() {
		// 本地加载
		Logger.d("VideoProcessEngine", "loadStoreMVDataFromCache");
		VideoEffectStoreModel localModel = new VideoEffectStoreModel();
		ArrayList onlineEffectList = CacheUtils
				.getOnlineEffectList(previewContext);
		localModel.setVideoEffectModels(onlineEffectList);
		return localModel;
	}

	public void loadMusicStore(
			OnStoreDataLoadListener onMusicStoreDataLoadListener) {
		this.onMusicStoreDataLoadListener = onMusicStoreDataLoadListener;
		loadMusicData();
	}

	/**
	 * Cached music is delivered first only when the list is non-empty; the network task runs in
	 * every case.
	 */
	private void loadMusicData() {

		ArrayList cacheMusicList = CacheUtils.getCacheMusicList(context);
		if (cacheMusicList != null && cacheMusicList.size() > 0) {
			onMusicStoreDataLoadListener.onCompeltedFromCache(cacheMusicList);
		}

		new MusicListLoadTask(this).execute();
	}

	@SuppressWarnings("unused")
	private synchronized void checkThemeUpdate() {
		ArrayList<POThemeSingle> themes = ThemeAPI
				.getRecommendTheme(1);

		if (themes != null && themes.size() > 0 && mUrlMaps != null) {
			for (POThemeSingle t : themes) {
				boolean exist = false;
				// 只对mv进行过滤
				if (mvVideoEffectFuncModel.currentEffectModels != null) {
					if (mvVideoEffectFuncModel.currentEffectModels.size() > 0) {
						for (VideoEffectModel videoEffectModel : (List<VideoEffectModel>) mvVideoEffectFuncModel.currentEffectModels) {
							if (t.themeName
									.equalsIgnoreCase(videoEffectModel.effectName)) {
								exist = true;
								break;
							}
						}
					}
				}
				if (!exist) {
					t.themeType = 99;
					if (!mUrlMaps.containsKey(t.themeDownloadUrl)) {
						mUrlMaps.put(t.themeDownloadUrl, t);

						if (mvVideoEffectFuncModel.currentEffectModels != null) {
							if (mvVideoEffectFuncModel.currentEffectModels
									.size() > 0) {
								VideoEffectModel videoEffectModel = new VideoEffectModel(
										t);
								mvVideoEffectFuncModel.currentEffectModels.add(
										2,
										videoEffectModel);
								if (themeDownloadList == null) {
									themeDownloadList = new ArrayList();
								}
								themeDownloadList.add(videoEffectModel);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Wraps each MV music entry found in the cache folder as a music model, passing true to the
	 * constructor.
	 */
	final List loadMVMusicData() {
		List result = new ArrayList();
		ArrayList<POThemeSingle> mvMusic = ThemeHelper.getMVMusic(context,
				mThemeCacheDir);
		for (POThemeSingle theme : mvMusic) {
			VideoMusicModel model = new VideoMusicModel(theme, true);
			result.add(model);
		}
		return result;
	}

	/**
	 * 初始化VideoFuncList
	 */

	public VideoFuncList getVideoFunctions(Context context) {
		// The function models must exist before getVideoThemes fills them, and the cache folder is
		// recomputed from this context. If prepareTheme returns null, the theme lists stay unset.
		this.context = context;
		mVideoFuncList = new VideoFuncList();
		mvVideoEffectFuncModel = getMvVideoEffectFuncModel();
		filterVideoEffectFuncModel = getFilterVideoEffectFuncModel();
		mVideoFuncList.effectFuncModels.add(mvVideoEffectFuncModel);
		mVideoFuncList.effectFuncModels.add(filterVideoEffectFuncModel);
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			mThemeCacheDir = new File(context.getExternalCacheDir(), "Theme");
		} else {
			mThemeCacheDir = new File(context.getCacheDir(), "Theme");
		}
		mThemeDefaultDir = ThemeHelper.prepareTheme(context, mThemeCacheDir);
		if (mThemeDefaultDir != null) {
			getVideoThemes();
		}

		if (musicDownloadList == null) {
			musicDownloadList = new ArrayList();
		}
		// Each call appends again, so calling this twice puts the same entries in the music list
		// twice.
		musicDownloadList.addAll(loadMVMusicData());

		return mVideoFuncList;
	}

	public VideoFuncList getVideoFunctions(Context context,
			OnStoreDataLoadListener onStoreDataLoadListener) {
		this.context = context;
		mVideoFuncList = new VideoFuncList();
		mvVideoEffectFuncModel = getMvVideoEffectFuncModel();
		filterVideoEffectFuncModel = getFilterVideoEffectFuncModel();
		mVideoFuncList.effectFuncModels.add(mvVideoEffectFuncModel);
		mVideoFuncList.effectFuncModels.add(filterVideoEffectFuncModel);
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			mThemeCacheDir = new File(context.getExternalCacheDir(), "Theme");
		} else {
			mThemeCacheDir = new File(context.getCacheDir(), "Theme");
		}
		Logger.d("VideoProcessEngine", "themeCacheDir" + mThemeCacheDir.getAbsolutePath());
		mThemeDefaultDir = ThemeHelper.prepareTheme(context, mThemeCacheDir);
		if (mThemeDefaultDir != null) {
			getVideoThemes();
		}

		if (musicDownloadList == null) {
			musicDownloadList = new ArrayList();
		}
		musicDownloadList.addAll(loadMVMusicData());
		// Same setup as the single-argument form, then the store load starts with this listener.
		this.onStoreDataLoadListener = onStoreDataLoadListener;
		Logger.d("VideoProcessEngine", "getVideoFunctions loadStoreMvDataHasNoDownloaded");

		loadStoreMvDataHasNoDownloaded();
		return mVideoFuncList;
	}

	/**
	 * An empty musicPath means getSetting adds no sourcemusic when this model is applied.
	 */
	final VideoMusicModel getNoMusicVideoMusicModel() {
		VideoMusicModel noMusicModel = new VideoMusicModel();
		noMusicModel.effectID = VideoEffectModel.EFFECT_ID_NONE_MUSIC;
		noMusicModel.effectName = "无音乐";
		noMusicModel.effectNameChinese = "无音乐";
		noMusicModel.musicName = "无音乐";
		noMusicModel.musicTitle = "无音乐";
		noMusicModel.musicPath = "";
		return noMusicModel;
	}

	/**
	 * Returns the first entry with the ID, or a new blank model; it never returns null.
	 */
	public VideoMusicModel getVideoMusicModel(int effectID) {
		if (musicDownloadList != null && musicDownloadList.size() > 0) {
			for (Object object : musicDownloadList) {
				VideoMusicModel musicModel = (VideoMusicModel) object;
				if (musicModel.effectID == effectID) {
					return musicModel;
				}
			}
		}
		return new VideoMusicModel();
	}

	/**
	 * Always reads the JSON from the MusicDownloads folder named after effectName, whatever the
	 * model's type.
	 */
	public VideoMusicModel getVideoMusicModel(VideoMusicModel musicModel) {
		File downloadDir = new File(mThemeCacheDir, "Downloads");
		String path = FileUtils.concatPath(new File(downloadDir,
				"MusicDownloads").getPath(),
				musicModel.effectName);
		return ThemeHelper
				.loadVideoMusicModelJson(mThemeCacheDir, new File(path));
	}

	/**
	 * An empty effectPath defaults to the MusicVideoDownloads folder. It returns the model parsed
	 * from that folder and adds nothing to any list.
	 */
	public VideoEffectModel addThemeToList(VideoEffectModel model) {
		if (StringUtils.isEmpty(model.effectPath)) {
			File downloadThemeDir = new File(mThemeCacheDir,
					"Downloads");
			String path = FileUtils.concatPath(new File(downloadThemeDir,
					"MusicVideoDownloads").getPath(),
					model.effectName);
			model.effectPath = path;
		}
		return ThemeHelper
				.loadVideoEffectModelJson(mThemeCacheDir, new File(
						model.effectPath));
	}

	public int getCurrentVideoMusicEffectId() {
		// Gives 0 when no music has been applied or set.
		return (videoMusicModel != null) ? videoMusicModel.effectID : 0;
	}
	
	public String getCurrentVideoMusicEffectName() {
		return (videoMusicModel != null) ? videoMusicModel.musicName : "";
	}

	// 下载的主题只能表示已经下载的主题
	private void loadDownloadedTheme() {
		// Every non-empty subfolder of MusicVideoDownloads is parsed. Parsed themes are appended
		// to the downloaded list, and each adds a music entry keyed by the hash of musicName; a
		// folder whose JSON fails to parse is skipped.
		File downloadDir = new File(mThemeCacheDir, "Downloads");
		File downloadedDir = new File(downloadDir,
				"MusicVideoDownloads");
		if (downloadedDir.exists() && downloadedDir.isDirectory()
				&& downloadedDir.listFiles() != null
				&& downloadedDir.listFiles().length > 0) {
			for (File videoPathDir : downloadedDir.listFiles()) {
				if (videoPathDir.exists()
						&& videoPathDir.isDirectory()
						&& videoPathDir.listFiles() != null
						&& videoPathDir.listFiles().length > 0) {
					VideoEffectModel themeModel = ThemeHelper
							.loadVideoEffectModelJson(mThemeCacheDir,
									videoPathDir);
					
					if (themeModel != null) {
						if (mvVideoEffectFuncModel.downloadedEffectModels == null) {
							mvVideoEffectFuncModel.downloadedEffectModels = new ArrayList<VideoEffectModel>();
						}
						mvVideoEffectFuncModel.downloadedEffectModels.add(mvVideoEffectFuncModel.downloadedEffectModels.size(),themeModel);

						VideoMusicModel videoMusicModel = new VideoMusicModel();
						if (StringUtils.isNotEmpty(themeModel.musicName)) {
							videoMusicModel.effectID = themeModel.musicName
									.hashCode();
						}
						videoMusicModel.musicName = themeModel.musicName;
						videoMusicModel.musicTitle = themeModel.musicTitle;
						videoMusicModel.musicPath = themeModel.musicPath;
						if (musicDownloadList == null) {
							musicDownloadList = new ArrayList();
						}
						musicDownloadList.add(videoMusicModel);
					}
				}
			}
		}
	}

	// 添加已下载的推荐主题
	private void addDownloadedToMvVideoEffectFuncModel() {
		File downloadDir = new File(mThemeCacheDir,
				"Downloads");
		File downloadedDir = new File(downloadDir,
				"MusicVideoRecommendDownloads");
		if (downloadedDir.exists() && downloadedDir.isDirectory()
				&& downloadedDir.listFiles() != null
				&& downloadedDir.listFiles().length > 0) {
			for (File videoPathDir : downloadedDir.listFiles()) {
				if (videoPathDir.exists()
						&& videoPathDir.isDirectory()
						&& videoPathDir.listFiles() != null
						&& videoPathDir.listFiles().length > 0) {
					VideoEffectModel themeModel = ThemeHelper
							.loadVideoEffectModelJson(mThemeCacheDir,
									videoPathDir);

					if (themeModel != null) {

						if (mvVideoEffectFuncModel.currentEffectModels != null) {
							mvVideoEffectFuncModel.currentEffectModels.add(
									2,
									themeModel);
							VideoMusicModel videoMusicModel = new VideoMusicModel();
							if (StringUtils
									.isNotEmpty(themeModel.musicName)) {
								videoMusicModel.effectID = themeModel.musicName
										.hashCode();
							}
							videoMusicModel.musicName = themeModel.musicName;
							videoMusicModel.musicTitle = themeModel.musicTitle;
							videoMusicModel.musicPath = themeModel.musicPath;
							if (musicDownloadList == null) {
								musicDownloadList = new ArrayList();
							}
							musicDownloadList.add(videoMusicModel);
						}
					}
				}
			}
		}
	}

	/**
	 * Type ID 11 matches the filter branch of the applyEffect methods.
	 */
	public VideoEffectFuncModel getFilterVideoEffectFuncModel() {
		VideoEffectFuncModel themeFilterFuncModel = new VideoEffectFuncModel();

		themeFilterFuncModel.effectFuncName = "滤镜";
		themeFilterFuncModel.effectFuncTypeID = 11;
		return themeFilterFuncModel;

	}
	
	/**
	 * Wraps the downloaded MV music found in the cache folder as music models, passing true to the
	 * constructor.
	 */
	public List getDownloadedMVMusic() {
		ArrayList<POThemeSingle> downloadedMVMusic = ThemeHelper.getDownloadedMVMusic(context, mThemeCacheDir);
		List result = new ArrayList();
		for (POThemeSingle t : downloadedMVMusic) {
			result.add(new VideoMusicModel(t, true));
		}
		return result;
	}

	/**
	 * Type ID 5 matches the MV branch of the applyEffect methods and isDownloadedTheme.
	 */
	public VideoEffectFuncModel getMvVideoEffectFuncModel() {
		VideoEffectFuncModel themeMvFuncModel = new VideoEffectFuncModel();
		themeMvFuncModel.effectFuncName = "主题";
		themeMvFuncModel.effectFuncTypeID = 5;
		return themeMvFuncModel;

	}

	/**
	 * Wraps the music parsed from the cache folder as music models, passing true to the
	 * constructor.
	 */
	public List getLocalMusic() {
		ArrayList<POThemeSingle> parseMusic = ThemeHelper.parseMusic(context,
				mThemeCacheDir);
		List result = new ArrayList();

		for (POThemeSingle t : parseMusic) {
			VideoMusicModel videoMusicModel = new VideoMusicModel(t, true);
			com.yixia.weibo.sdk.util.Log.e("videoMusicModel.effectID " + videoMusicModel.effectID);

			result.add(videoMusicModel);

		}

		return result;
	}

	/**
	 * Returns an empty list when no context has been set.
	 */
	final List getSDCardMusic(String path) {
		List result = new ArrayList();
		if (context != null) {
			ArrayList<POThemeSingle> sDCardMusic = ThemeHelper.getSDCardMusic(context,path);
			for (POThemeSingle poThemeSingle : sDCardMusic) {

				VideoMusicModel videoMusicModel = new VideoMusicModel(
						poThemeSingle, true);
				Logger.d("videoMusicModel.effectID " + videoMusicModel.effectID);

				result.add(videoMusicModel);
			}
		}
		return result;
	}

	/**
	 * The listener is stored before the task starts so the task can report to it.
	 */
	public void loadLocalMusic(String path,
			OnLocalMusicLoadListener onLocalMusicLoadListener) {
		this.onLocalMusicLoadListener = onLocalMusicLoadListener;
		loadSDCardMusic(path);
	}

	private void loadSDCardMusic(String path) {
		new LocalMusicLoadTask(this).execute(path);
	}
	
	public List getOnlineMusic() {
		List models = new ArrayList();
		// Online: each track is marked downloaded and given its local mp3 path when its folder
		// exists, and the list is cached only when it is non-empty. Offline: the cached list is
		// returned, or an empty one.
		if (DeviceUtils.isNetworkConnected(previewContext)) {
			ArrayList<POThemeSingle> themeMusic = ThemeAPI.getThemeMusic();
			if (themeMusic != null && themeMusic.size() > 0) {
				for (int i = 0; i < themeMusic.size(); i++) {
					VideoMusicModel mvMusicModel = new VideoMusicModel(
							themeMusic.get(i));
					boolean downloadedTheme = isDownloadedTheme(mvMusicModel);
					if (downloadedTheme) {
						mvMusicModel.musicPath = getMusicPath(mvMusicModel);
						mvMusicModel.setDownloaded(true);
					}

					models.add(mvMusicModel);
				}
				CacheUtils.saveOnlineMusicData(previewContext, models);

			}
		} else {
			models = loadOnlineMusicFromCache();
		}
		return models;
	}

	/*** 获取音乐下载后的路径 ***/
	public String getMusicPath(VideoEffectModel videoEffectModel) {
		File downloadDir = new File(mThemeCacheDir, "Downloads");
		String path = FileUtils.concatPath(new File(downloadDir,
				"MusicDownloads").getPath(),
				videoEffectModel.effectName,
				videoEffectModel.effectName + ".mp3");
		return path;
	}

	private List loadOnlineMusicFromCache() {
		Logger.d("VideoProcessEngine", "loadOnlineMusicFromCache");

		ArrayList onlineMusicData = CacheUtils
				.getOnlineMusicData(previewContext);
		if (onlineMusicData == null) {
			return new ArrayList();
		} else {
			return onlineMusicData;
		}

	}

	/**
	 * MV assets are always listed in THEME_ORDER and filters in THEME_FILTER_ORDER. At authority
	 * 10000 it returns before loadDownloadedTheme, so downloaded MV themes are only scanned at
	 * other levels.
	 */
	private void getVideoThemes() {
		List posItem = ThemeHelper.getVideoEffectModel(context, mThemeCacheDir,
				"MusicVideoAssets",
				Constants.THEME_ORDER);

		mvVideoEffectFuncModel.currentEffectModels = posItem;
		if (userAuthority != 10001) {
			if (userAuthority == 10000) {
				filterVideoEffectFuncModel.currentEffectModels = ThemeHelper
						.getVideoEffectModel(context, mThemeCacheDir,
								"FilterAssets",
								Constants.THEME_FILTER_ORDER);
				return;
			}
		}
		filterVideoEffectFuncModel.currentEffectModels = ThemeHelper
				.getVideoEffectModel(context, mThemeCacheDir,
						"FilterAssets",
						Constants.THEME_FILTER_ORDER);

		loadDownloadedTheme();
	}

	/**
	 * Results of loadLocalMusic, fed by the local music task.
	 */
	public static interface OnLocalMusicLoadListener {
		public void onCompeltedFromLocal(List data);

		public void onFailed();

		public void onFailed(String detail);
	}

}
