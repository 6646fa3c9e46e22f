/*
 * Holds two shared, thread-safe maps keyed by a long task id: one for task URLs and one for file
 * paths.
 */
package com.fendavik.scheme.download;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadPathCache {
    protected static ConcurrentHashMap<Long, String> taskUrls = new ConcurrentHashMap<Long, String>();
    protected static ConcurrentHashMap<Long, String> taskPaths = new ConcurrentHashMap<Long, String>();
}
