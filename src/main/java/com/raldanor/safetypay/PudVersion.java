/*
 * Exposes one public constant, the version string 1.0.4.
 */
package com.raldanor.safetypay;

public class PudVersion {
public static final String version="1.0.4";
}
