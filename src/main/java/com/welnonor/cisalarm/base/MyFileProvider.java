/*
 * Adds nothing to the support-library FileProvider; all behavior is inherited.
 */
package com.welnonor.cisalarm.base;

import android.support.v4.content.FileProvider;

public class MyFileProvider  extends FileProvider {
}
