/*
 * Immutable two-value holder whose toString prints (first, second), e.g. (a, 1). It defines no
 * equals or hashCode, so pairs compare by identity.
 */
package com.dornemex.youshang.util;

/**
 * 一对值
 */
public class Pair<A, B> {
	private final A first;
	private final B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
