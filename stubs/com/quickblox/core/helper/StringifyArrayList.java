/* Stand-in for the QuickBlox SDK class StringifyArrayList (not served here): a list of tags. */
package com.quickblox.core.helper;

import java.util.ArrayList;

public class StringifyArrayList<T> extends ArrayList<T> {
}
