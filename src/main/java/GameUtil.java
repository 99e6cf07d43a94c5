/*
 * Static helpers and shared state for the game screens: a UI text table, image loading that
 * returns null on failure, non-negative random numbers, a single-record store read and write, and
 * outlined text drawing.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameUtil {
	public static boolean soundOn;
	public static byte frameTick;
	public static int tickCounter = 0;
	public static Plane[] players = new Plane[2];
	public static final byte[] menuOptions = {
			0, 1, 2, 3, 4
	};

	private static String[] menuTexts = {
			"新游戏",
			"继续游戏",
			"游戏设置",
			"帮助说明",
			"退出",
			"",
			"",
			"", "", "",
			"", "",
			"", "", "", "",
			"",
			"声音",
			"请稍候...",
			"确定",
			"返回",
			"",
			"选择",
			"后退",
			"",
			"开",
			"关",
			"",
			""
	};
	private static Random random = new Random();

	/**
	 * Indexes the fixed table directly, so an index outside it throws.
	 */
	public static final String getText (int index) {
		return menuTexts[index];
	}

	public static final Image loadImage (String path) {
		Image image = null;
		try {
			image = Image.createImage(path);
		} catch (Exception ex) {}
		return image;
	}

	/**
	 * The shifts drop the sign bit, so the result is 0 to 2^31-1 and callers' modulo results are
	 * never negative.
	 */
	public static int nextRandom() {
		return random.nextInt() << 1 >>> 1;
	}

	/**
	 * Inclusive range: min 2 and max 5 give n % 4 + 2, a value from 2 to 5.
	 */
	public static int randomInRange(int min, int max) {
		return nextRandom() % (max - min + 1) + min;
	}

	/**
	 * When reading, returns record 1, or null if the store is empty or fails. When writing, stores
	 * data as record 1 and returns null, as it also does for a write with null data.
	 */
	public static final byte[] accessRecord(boolean read, byte[] data, String name) {
		byte[] result = null;

		if (data == null && !read) {
			return null;
		}

		// Deleting first means a write usually finds an empty store and adds the record, so
		// setRecord is used only if the delete failed.
		if (!read) {
			try {
				RecordStore.deleteRecordStore(name);
			} catch (Exception ex) {}
		}

		RecordStore store = null;
		try {
			if ((store = RecordStore.openRecordStore(name, true)).getNumRecords() == 0) {
				if (!read) {
					store.addRecord(data, 0, data.length);
				}
			} else if (read) {
				result = store.getRecord(1);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
		} catch (Exception ex) {
		} finally {
			try {
				if (store != null) {
					store.closeRecordStore();
				}
			} catch (Exception ex) {}
		}

		return result;
	}

	public static final String getHelpText() {
		return "游戏说明：\n在未来世界战役中，哈米军需要训练一批伞兵来执行特殊的任务。于是由一群毫无经验的平民百姓组成的伞兵第１号训练营诞生了，经过严格的训练，他们最终成为哈米军的王牌空降部队。\n\n游戏规则：\n玩家下落过程中随风漂摆，玩家需要根据屏幕上指示箭头的指向，不断的调整风的走向，使足尖与箭头指向一致，玩家才能最终落在目标点上。任何一方玩家控制风向，都能给对方玩家带来一些风力影响。最终落在目标点正中心的玩家获胜。\n\n操作说明：\n５键/导航中键确定\n玩家１按４键控制风向\n玩家２按６键控制风向\n左软键：确定/暂停游戏\n右软键：返回主菜单";
	}

	/**
	 * Draws the text four times, offset by one pixel in each direction in the outline colour, then
	 * once on top in the text colour.
	 */
	public static void drawOutlinedText(Graphics graphics, String text, int x, int y, int outlineColor, int textColor,
			int anchor) {
		graphics.setColor(outlineColor);
		graphics.drawString(text, x - 1, y, anchor);
		graphics.drawString(text, x + 1, y, anchor);
		graphics.drawString(text, x, y - 1, anchor);
		graphics.drawString(text, x, y + 1, anchor);

		graphics.setColor(textColor);
		graphics.drawString(text, x, y, anchor);
	}
}
