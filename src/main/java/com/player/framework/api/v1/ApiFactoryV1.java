/*
 * Declares a public class with no fields or methods.
 */
package com.player.framework.api.v1;

public class ApiFactoryV1 {
}
