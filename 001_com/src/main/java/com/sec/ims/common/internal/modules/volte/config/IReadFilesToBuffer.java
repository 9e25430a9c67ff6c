/*
 * Single hook for loading configuration files into a buffer. Each implementation decides whether
 * and how to do this.
 */
package com.sec.ims.common.internal.modules.volte.config;

public interface IReadFilesToBuffer {
    public void readFilesToBuffer();
}
