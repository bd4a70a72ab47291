/*
 * Stand-in for the hot-fix runtime's pre-verify marker class (com.ylwl.fixpatch.AntilazyLoad).
 * The project only names AntilazyLoad.class in dead `if (Boolean.FALSE)` branches; an empty class is all it needs.
 */
package com.ylwl.fixpatch;

public class AntilazyLoad {
}
