/*
 * Holds the track, talk and playback descriptions of a stream and pulls track ids out of the track
 * text, read as semicolon-separated segments of comma-separated attributes.
 */
package com.welnonor.cisalarm.object.detector;

import java.io.Serializable;

public class Meta implements Serializable
{
	/**
	 * 视频描述
	 */
	private String track;
	/**
	 * 语音描述
	 */
	private String talk;
	/**
	 * 回放描述
	 */
	private String playback;

	public String getTrack()
	{
		return track;
	}

	public void setTrack(String track)
	{
		this.track = track;
	}

	public String getTalk()
	{
		return talk;
	}

	public void setTalk(String talk)
	{
		this.talk = talk;
	}

	public String getPlayback()
	{
		return playback;
	}

	public void setPlayback(String playback)
	{
		this.playback = playback;
	}

	/**
	 * Takes the first segment containing 264 or 265; inside it, the first attribute starting with
	 * id has its first three characters dropped, so "codec=h264,id=2" yields "2". Returns null
	 * when track is null or nothing matches.
	 */
	public String getVideoTrackId()
	{
		if (track != null)
		{
			String[] trackTypes = track.split(";");
			for (String temp : trackTypes)
			{
				if (temp != null && (temp.contains("264") || temp.contains("265")))
				{
					String[] attrs = temp.split(",");
					for (String str : attrs)
					{
						if (str.startsWith("id"))
						{
							return str.substring(3);
						}
					}
				}
			}
		}
		return null;
	}
	public String  getAudioTrackId()
	{
		if (track != null)
		{
			String[] trackTypes = track.split(";");
			for (String temp : trackTypes)
			{
				// Same scan as the video lookup, but a segment qualifies when it contains alaw.
				if (temp != null && (temp.contains("alaw")))
				{
					String[] attrs = temp.split(",");
					for (String str : attrs)
					{
						if (str.startsWith("id"))
						{
							return str.substring(3);
						}
					}
				}
			}
		}
		return null;
	}
}
