/*
 * Checks a Reed-Solomon round trip. Eight shards of SHARD_SIZE bytes, five of them data, are
 * filled from a seeded Random and encoded. Three shards are then zeroed and marked lost, and
 * rsReconstruct is expected to return 0 and restore the data exactly. With five marked lost, only
 * three shards are left, too few for five data shards, and it is expected to return -1.
 */
package com.velratra.streaming.vdec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

public class RSDecoderTest {
    @Test
    public void rebuildsDroppedDataShardsFromParity() {
        RSDecoder rs = new RSDecoder();
        rs.rsInit();
        int data = 5, total = 8, size = RSDecoder.SHARD_SIZE;
        byte[] block = new byte[total * size];
        new Random(7).nextBytes(block);
        rs.rsEncode(block, data, total);
        byte[] sent = block.clone();
        // Holds one flag per shard index, where 1 means lost. Only the first 8 entries matter
        // here.
        byte[] marks = new byte[1024];
        // data shards 0 and 3 and parity shard 6 are lost
        for (int lost : new int[]{0, 3, 6}) {
            marks[lost] = 1;
            java.util.Arrays.fill(block, lost * size, lost * size + size, (byte) 0);
        }
        assertEquals(0, rs.rsReconstruct(marks, block, data, total));
        // Only the data shards are compared, so lost parity shard 6 need not come back.
        assertArrayEquals(java.util.Arrays.copyOf(sent, data * size), java.util.Arrays.copyOf(block, data * size));

        marks[1] = 1; marks[2] = 1; // three of eight left: too few for five data shards
        assertEquals(-1, rs.rsReconstruct(marks, block, data, total));
    }
}
