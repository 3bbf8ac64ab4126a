package com.videochat.jojor.listener;

/**
 * Callback that hands one piece of data to the listener (e.g. the sign-in token).
 */
public interface SimpleDataClickListener<T> {
    void onClick(T data);
}
