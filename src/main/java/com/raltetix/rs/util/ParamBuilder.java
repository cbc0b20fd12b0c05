package com.raltetix.rs.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the "key=value&key=value" parameters of the gate's requests and the engine's option
 * string, in the order the keys were first given. Values are written as given: callers encode
 * what needs encoding.
 */
public final class ParamBuilder {
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public final void add(String key, Object value) {
		params.put(key, value);
	}

	/** Sets key, replacing a value given before. */
	public final void put(String key, Object value) {
		params.put(key, value);
	}

	public final void clear() {
		params.clear();
	}

	public final String build() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
		}
		return sb.toString();
	}

	public final String toOptionString() {
		return build();
	}

	@Override
	public String toString() {
		return build();
	}
}
