// Host stand-in (Robolectric only) for Fresco 0.12's native memory. NativeMemoryChunk's static initializer
// loads libimagepipeline.so (built for Android ARM/x86 only; shipped in the AAR's jni/), and
// its natives are plain malloc/free/memcpy. On the JVM we skip the load and keep each chunk
// in a Java byte[] behind a fake address (Fresco does pointer arithmetic: address + offset).
// Enabled for every test by src/test/resources/robolectric.properties:
//   shadows=com.peldenor.cityhot.shadows.ShadowNativeMemoryChunk
//   instrumentedPackages=com.facebook.imagepipeline.memory
package com.peldenor.cityhot.shadows;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {
    private static final TreeMap<Long, byte[]> BLOCKS = new TreeMap<>();
    private static long nextAddress = 0x10000;

    @Implementation
    protected static void __staticInitializer__() {
        // the original runs ImagePipelineNativeLoader.load() -> System.loadLibrary("imagepipeline")
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        synchronized (BLOCKS) {
            long address = nextAddress;
            nextAddress += size + 64L;
            BLOCKS.put(address, new byte[size]);
            return address;
        }
    }

    @Implementation
    protected static void nativeFree(long address) {
        synchronized (BLOCKS) {
            BLOCKS.remove(address);
        }
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> block = block(address);
        System.arraycopy(block.getValue(), (int) (address - block.getKey()), array, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> block = block(address);
        System.arraycopy(array, offset, block.getValue(), (int) (address - block.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long dst, long src, int count) {
        Map.Entry<Long, byte[]> from = block(src);
        Map.Entry<Long, byte[]> to = block(dst);
        System.arraycopy(from.getValue(), (int) (src - from.getKey()),
                to.getValue(), (int) (dst - to.getKey()), count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> block = block(address);
        return block.getValue()[(int) (address - block.getKey())];
    }

    private static Map.Entry<Long, byte[]> block(long address) {
        synchronized (BLOCKS) {
            Map.Entry<Long, byte[]> e = BLOCKS.floorEntry(address);
            if (e == null || address - e.getKey() > e.getValue().length) {
                throw new IllegalStateException("no chunk at 0x" + Long.toHexString(address));
            }
            return e;
        }
    }
}
