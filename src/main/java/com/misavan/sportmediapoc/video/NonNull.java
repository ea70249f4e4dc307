package com.misavan.sportmediapoc.video;

/**
 * Marks a value that is expected to be non-null. For package-internal
 * use only.
 */
@interface NonNull {
}
