/*
 * Groups the linkage rules by the uuid keys of the reply's result object, with each key mapping to
 * its list of rules.
 */
package com.welnonor.cisalarm.object.detector;

import java.util.List;
import java.util.Map;

/**
 * Reply of "/als/config/query": {"result":{"<uuid>":[LinkageRule, ...]}}.
 */
public class LinkageRuleResult {

	private Map<String, List<LinkageRule>> result;

	public Map<String, List<LinkageRule>> getResult() {
		return result;
	}
}
