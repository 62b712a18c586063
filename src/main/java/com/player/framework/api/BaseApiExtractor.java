/*
 * Declares a public class with no members beyond its implicit constructor.
 */
package com.player.framework.api;

public class BaseApiExtractor {
}
