package com.ralveto.remote.image;

/**
 * Which waiting image request ImageLoader takes first.
 */
public enum QueueType {
    FIFO, LIFO
}
