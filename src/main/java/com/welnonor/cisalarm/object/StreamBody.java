/*
 * Holds the clip query reply. Each clip names its stream by a key into streams, and that stream's
 * meta.dev.videos gives the channel, so finding a clip's channel takes one map lookup.
 */
package com.welnonor.cisalarm.object;

import com.welnonor.cisalarm.object.detector.Dev;

import java.util.HashMap;
import java.util.List;

/**
 * Reply of the file server's "/cms/query-clip-by-tag":
 * {"streams":{"<key>":{"meta":{"dev":{"videos":"chN"}},"timeline":"<tid>"}},
 * "clips":[{"track":"<tid>","stream":"<key>","fid":"<file id>"}]}.
 */
public class StreamBody {

	/**
	 * Keyed by the same string that a clip's stream field holds. A clip whose key is absent gets
	 * null from get.
	 */
	private HashMap<String, StreamBean> streams;
	/**
	 * Has no default, so it stays null unless the reply fills it.
	 */
	private List<ClipsBean> clips;

	public HashMap<String, StreamBean> getStreams() {
		return streams;
	}

	public List<ClipsBean> getClips() {
		return clips;
	}

	public static class StreamBean {
		private MetaBean meta;
		// 所属设备tid
		private String timeline;

		public MetaBean getMeta() {
			return meta;
		}

		public String getTimeline() {
			return timeline;
		}
	}

	public static class MetaBean {
		private Dev dev;

		public Dev getDev() {
			return dev;
		}
	}

	public static class ClipsBean {
		// 设备tid
		private String track;
		// streams 里的 key
		private String stream;
		// 录像文件id
		private String fid;

		public String getTrack() {
			return track;
		}

		public String getStream() {
			return stream;
		}

		public String getFid() {
			return fid;
		}
	}
}
