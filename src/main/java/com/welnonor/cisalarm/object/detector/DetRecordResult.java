/*
 * Wraps the recording list under its result key; the list stays null until decoding fills it.
 */
package com.welnonor.cisalarm.object.detector;

import java.util.List;

/**
 * Reply of "/record/query-by-time-range": {"result":[{"file","size"}]}.
 */
public class DetRecordResult {

	private List<DetRecord> result;

	public List<DetRecord> getResult() {
		return result;
	}
}
