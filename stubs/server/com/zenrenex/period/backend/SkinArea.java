package com.zenrenex.period.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's skin server (skins.example/skin/): the skin packages and their preview
 * pictures, at the names the skin screen (ChangeSkinViewActivity) links. The files are
 * placeholders made here: each package is bytes of its own (no real APK), each preview a picture
 * in a colour of its own.
 */
public final class SkinArea implements Backend.Area {

	static final String[] PACKAGES = { "period-skin-dressing.apk", "period-skin-dressing-red.apk",
			"period-skin-wood.apk", "period-skin-color.apk" };
	static final String[] PREVIEWS = { "default_skin.png", "skin_dressing.png", "skin_dressing2.png",
			"skin_wood.png", "skin_color.png" };

	/** file name to content */
	private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	@Override
	public void register(Backend backend) {
		try {
			for (String name : PACKAGES) {
				byte[] bytes = new byte[64 * 1024];
				for (int i = 0; i < bytes.length; i++) {
					bytes[i] = (byte) (name.hashCode() + i);
				}
				files.put(name, bytes);
			}
			for (String name : PREVIEWS) {
				files.put(name, preview(name));
				files.put("en_" + name, preview("en_" + name));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		for (String name : files.keySet()) {
			backend.on("/skin/" + name + "/", r -> files.get(name));
		}
	}

	private static byte[] preview(String name) throws Exception {
		BufferedImage image = new BufferedImage(64, 92, BufferedImage.TYPE_INT_RGB);
		int rgb = name.hashCode() & 0xffffff;
		for (int y = 0; y < 92; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
