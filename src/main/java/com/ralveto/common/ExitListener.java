package com.ralveto.common;

/**
 * Hears how the exit dialog ended: ExitSuccess("exit") when the player leaves, fail otherwise.
 */
public interface ExitListener {
    void ExitSuccess(String result);

    void fail(String reason);
}
