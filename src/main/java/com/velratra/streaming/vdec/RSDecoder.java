package com.velratra.streaming.vdec;

import java.util.Arrays;

/**
 * Systematic Reed-Solomon code over GF(256) for the video shards. A block holds totalShards slots
 * of SHARD_SIZE bytes, the dataShards data slots first and the parity slots after them. Parity
 * row i is the Cauchy row 1 / ((dataShards + i) ^ j), so any dataShards of the slots rebuild the
 * others.
 */
public class RSDecoder {
    public static final int SHARD_SIZE = 1410;

    private final byte[] exp = new byte[512];
    private final int[] log = new int[256];

    public int rsInit() {
        int x = 1;
        for (int i = 0; i < 255; i++) {
            exp[i] = (byte) x;
            exp[i + 255] = (byte) x;
            log[x] = i;
            x <<= 1;
            if (x >= 256) x ^= 0x11D;
        }
        return 0;
    }

    private int mul(int a, int b) {
        return a == 0 || b == 0 ? 0 : exp[log[a] + log[b]] & 0xFF;
    }

    private int inv(int a) {
        return exp[255 - log[a]] & 0xFF;
    }

    /** Coefficient of data slot col in slot row of the block. */
    private int coefficient(int row, int col, int dataShards) {
        if (row < dataShards) return row == col ? 1 : 0;
        return inv(row ^ col);
    }

    /** Fills the parity slots of a block from its data slots. */
    public void rsEncode(byte[] shards, int dataShards, int totalShards) {
        for (int row = dataShards; row < totalShards; row++) {
            Arrays.fill(shards, row * SHARD_SIZE, (row + 1) * SHARD_SIZE, (byte) 0);
            for (int col = 0; col < dataShards; col++)
                addMultiple(shards, row, shards, col, coefficient(row, col, dataShards));
        }
    }

    /**
     * Rebuilds the data slots marked 1 in marks from the slots marked 0. Returns 0 when every data
     * slot is whole, -1 when fewer than dataShards slots are present or the block is too long.
     */
    public int rsReconstruct(byte[] marks, byte[] shards, int dataShards, int totalShards) {
        if (totalShards > 256 || dataShards <= 0 || dataShards > totalShards) return -1;
        int[] rows = new int[dataShards];
        int found = 0;
        for (int row = 0; row < totalShards && found < dataShards; row++)
            if (marks[row] == 0) rows[found++] = row;
        if (found < dataShards) return -1;
        // invert the matrix of the present rows by Gauss-Jordan elimination
        int[][] m = new int[dataShards][2 * dataShards];
        for (int r = 0; r < dataShards; r++) {
            for (int c = 0; c < dataShards; c++) m[r][c] = coefficient(rows[r], c, dataShards);
            m[r][dataShards + r] = 1;
        }
        for (int c = 0; c < dataShards; c++) {
            int pivot = c;
            while (m[pivot][c] == 0) pivot++;
            int[] t = m[pivot]; m[pivot] = m[c]; m[c] = t;
            int scale = inv(m[c][c]);
            for (int k = 0; k < 2 * dataShards; k++) m[c][k] = mul(m[c][k], scale);
            for (int r = 0; r < dataShards; r++) {
                int f = m[r][c];
                if (r != c && f != 0)
                    for (int k = 0; k < 2 * dataShards; k++) m[r][k] ^= mul(f, m[c][k]);
            }
        }
        // a missing data slot is none of the rows read, so it is rebuilt in place
        for (int col = 0; col < dataShards; col++) {
            if (marks[col] == 0) continue;
            Arrays.fill(shards, col * SHARD_SIZE, (col + 1) * SHARD_SIZE, (byte) 0);
            for (int r = 0; r < dataShards; r++)
                addMultiple(shards, col, shards, rows[r], m[col][dataShards + r]);
        }
        return 0;
    }

    /** Adds factor times slot from of source to slot to of target. */
    private void addMultiple(byte[] target, int to, byte[] source, int from, int factor) {
        if (factor == 0) return;
        int logFactor = log[factor];
        for (int i = 0, t = to * SHARD_SIZE, s = from * SHARD_SIZE; i < SHARD_SIZE; i++, t++, s++) {
            int v = source[s] & 0xFF;
            if (v != 0) target[t] ^= exp[log[v] + logFactor];
        }
    }
}
