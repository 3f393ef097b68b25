/*
 * Receives JPEG thumbnail bytes from ThumbnailTask, or null if loading failed.
 */
package com.zenrenex.period.news;

interface ThumbnailCallback
{
    void onThumbnailLoaded(byte[] thumbnailData);
}
