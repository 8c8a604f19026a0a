/*
 * Declares an empty class in the third-party login package, with no members.
 */
package com.ss.banmen.ui.thirdlogin;

public class ThirdLoginUtil {
}
