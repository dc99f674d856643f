/* Stand-in for the QuickBlox SDK enum ServiceZone (not served here). */
package com.quickblox.core;

public enum ServiceZone {
    PRODUCTION
}
