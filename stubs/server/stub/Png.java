// Stand-in for the shop server: the placeholder picture it serves for every image path the data
// names (a small solid PNG whose colour follows the path, so different pictures look different).
package stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Deflates sixteen rows, each a zero filter byte plus sixteen identical RGB pixels with channels
 * in 96..223, then writes the signature and the IHDR, IDAT and IEND chunks, each length-prefixed
 * and ending in a CRC-32 over type and data.
 */
final class Png {

    private Png() {
    }

    static byte[] placeholder(String path) {
        int h = path.hashCode();
        int r = 96 + ((h >> 16) & 0x7f), g = 96 + ((h >> 8) & 0x7f), b = 96 + (h & 0x7f);
        int size = 16;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < size; y++) {
                    z.write(0); // filter: none
                    for (int x = 0; x < size; x++) {
                        z.write(r);
                        z.write(g);
                        z.write(b);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream i = new DataOutputStream(ihdr);
            i.writeInt(size);
            i.writeInt(size);
            i.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB, deflate, no filter set, no interlace
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
