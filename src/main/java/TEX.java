/*
 * Decodes a texture file into an AWT Image. loadImage calls readHeader to fill the size and type
 * fields. For paletted types, readPalette then stores an IndexColorModel in cModel, which
 * readIndexedImage uses to colour the indices; direct-colour types go to the other readImage
 * overload. All steps read one stream in sequence, so their order is fixed, and each load
 * overwrites the shared fields.
 */
import java.awt.Component;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JLabel;

public class TEX extends TextureLoader {
	/**
	 * Header type codes; loadImage handles only these six and gives TextureLoader.getUnknown() for
	 * any other.
	 */
	public final static int P8 = 1;
	public final static int PA8 = 14;
	public final static int P4_MC = 15;
	public final static int PA4_MC = 16;
	public final static int RGB888 = 17;
	public final static int RGBA8888 = 18;

	protected int width;
	protected int height;
	protected int type;
	protected int mips;
	protected int unknown;
	protected int bits;

	protected ColorModel cModel;

	public String getExtension() {
		return "tex";
	}

	public Image loadImage(String filename) {
		Image image = null;
		// On IOException image stays null, because the placeholder is set only in the default case
		// and nothing is read after it.
		try (FileInputStream in = new FileInputStream(filename)) {
			readHeader(in);

			boolean paletted = false;
			int bpi = 0; // Bits per index.
			boolean alpha = false;
			boolean ok = true;

			switch (type) {
				case P8: /* Palette with 256 entries */
					// For paletted types readImage ignores the alpha flag; transparency comes from
					// the fourth byte of each palette entry.
					readPalette(true /*BGRA*/, 256, in);
					paletted = true;
					bpi = 8;
					alpha = true;
					break;

				case PA8: /* Palette with 256 entries, with alpha */
					readPalette(true /*BGRA*/, 256, in);
					paletted = true;
					bpi = 8;
					alpha = true;
					break;

				case P4_MC: /* Palette with 16 entries, indexed as NIBBLES */
					readPalette(true /*BGRA*/, 16, in);
					paletted = true;
					bpi = 4;
					alpha = true;
					// The nibble-indexed types halve both dimensions before any pixels are read,
					// so a 64x64 header gives a 32x32 image.
					width /= 2;
					height /= 2;
					break;

				case PA4_MC: /* Palette with 16 entries, with alpha, indexed as NIBBLES */
					readPalette(true /*BGRA*/, 16, in);
					paletted = true;
					bpi = 4;
					alpha = true;
					width /= 2;
					height /= 2;
					break;

				case RGB888: /* 3 bytes per pixel, red first */
					paletted = false;
					alpha = false;
					break;

				case RGBA8888: /* 4 bytes per pixel, red first, alpha last */
					paletted = false;
					alpha = true;
					break;

				default:
					ok = false; /* don't know how to read these images */
					image = TextureLoader.getUnknown();
					break;
			}

			if (ok) {
				image = readImage(1, paletted, bpi, alpha, in);
			}
		}
		catch (IOException e) {
			System.err.println("Couldn't read file. (" + filename + ")");
		}

		return image;
	}

	protected void readHeader(FileInputStream in) throws IOException {
		// Five 16-bit fields come first, then a 32-bit one narrowed to int; palette or pixel data
		// follows directly, so this must be read first.
		width = UShort.parseUShort(in).getCharValue();
		height = UShort.parseUShort(in).getCharValue();
		type = UShort.parseUShort(in).getCharValue();
		mips = UShort.parseUShort(in).getCharValue();
		unknown = UShort.parseUShort(in).getCharValue();
		bits = (int) ULong.parseULong(in);
	}

	protected void readPalette(boolean BGRA, int entries, FileInputStream in) throws IOException {
		int size = (BGRA ? 4 : 3);
		byte[] palette = new byte[size * entries];
		in.read(palette, 0, size * entries);
		byte[] red = new byte[entries];
		byte[] green = new byte[entries];
		byte[] blue = new byte[entries];
		byte[] alpha = new byte[entries];
		int i = 0;
		int j = 0;
		// Entries are blue, green, red, then alpha if BGRA; with 4 bytes per entry, entry 2 starts
		// at byte 8 and its red is byte 10.
		for (; i < size * entries; i += size, j++) {
			blue[j] = palette[i];
			green[j] = palette[i + 1];
			red[j] = palette[i + 2];
			if (BGRA) {
				alpha[j] = palette[i + 3];
			}
		}
		if (BGRA) {
			this.cModel = new IndexColorModel(8, entries, red, green, blue, alpha);
		}
		else {
			this.cModel = new IndexColorModel(8, entries, red, green, blue);
		}
	}

	protected Image readImage(int scale, boolean paletted, int bpi, boolean alpha, FileInputStream in) throws IOException {
		if (paletted) {
			return readIndexedImage(scale, bpi, in);
		}
		else {
			return readImage(scale, alpha, in);
		}
	}

	protected Image readIndexedImage(int scale, int bpi, FileInputStream in) throws IOException {
		int w = width / scale;
		int h = height / scale;
		byte[] colorIndices = new byte[w * h];

		for (int y = 0; y < h; y++) {
			// A byte holds 8 / bpi pixels, the first in its low bits.
			for (int x = 0; x < w; x += 8 / bpi) {
				// For 4-bit indices the byte 0xAB gives pixel x index 0xB and pixel x + 1 index
				// 0xA. At end of stream read() gives -1, with all bits set, so the indices become
				// 255 or 15.
				int packed = in.read();
				int mask = (1 << bpi) - 1;
				for (int p = 0; p < 8; p += bpi) {
					// Rows are stored bottom first: y = 0 fills image row h - 1.
					int index = (h - y - 1) * w + x + p / bpi;
					int n = (packed & mask) >> p;
					colorIndices[index] = (byte) n;
					mask <<= bpi;
				}
			}
		}

		ImageProducer source = new MemoryImageSource(w, h, cModel, colorIndices, 0, w);
		// The JLabel only supplies createImage and is never shown.
		Component c = new JLabel();
		return c.createImage(source);

	}

	protected Image readImage(int scale, boolean alpha, FileInputStream in) throws IOException {
		int w = width / scale;
		int h = height / scale;
		int[] pixels = new int[w * h];
		int red, green, blue;

		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				red = in.read();
				green = in.read();
				blue = in.read();

				int index = (h - y - 1) * w + x;
				int a = (alpha ? in.read() : 255);
				// Packs ARGB for MemoryImageSource's default model: red 0x10, green 0x20, blue
				// 0x30 without an alpha byte give 0xFF102030.
				pixels[index] = (a << 24) + (red << 16) + (green << 8) + (blue << 0);
			}
		}

		ImageProducer source = new MemoryImageSource(w, h, pixels, 0, w);
		Component c = new JLabel();
		return c.createImage(source);

	}
}
