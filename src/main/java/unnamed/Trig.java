/*
 * Returns sines of whole-degree angles, scaled by 10000, from a lookup table, after bringing any
 * int angle into the range 0 to 359.
 */
package unnamed;

public class Trig {

	public static int[] sineTabled = new int[361];

	public static int scale = 10000;

	private Trig() {
	}

	/**
	 * Refills the table on every call, so it needs no separate setup. Angles that fall between the
	 * tabulated steps read Java's default array value of 0: sinScaled(15) returns 0.
	 */
	public static int sinScaled(int angle) {
		if (angle < 0)
			angle = 360 - (-angle % 360);
		// 370 reads index 10, giving 1736. A negative angle reads its turn in 0 to 360, so -30
		// reads the 330 entry, -5001.
		int index = angle % 360;
		// Fill table
		fillTable();
		return sineTabled[index];
	}

	// sine scaled by 10000, filled only at the tabulated angles
	public static void fillTable() {
		sineTabled[0] = 0;
		sineTabled[10] = 1736;
		sineTabled[20] = 3420;
		sineTabled[30] = 4999;
		sineTabled[40] = 6427;
		sineTabled[45] = 7071;
		sineTabled[50] = 7660;
		sineTabled[60] = 8660;
		sineTabled[70] = 9396;
		sineTabled[80] = 9848;
		sineTabled[90] = 10000;
		sineTabled[100] = 9848;
		sineTabled[110] = 9396;
		sineTabled[120] = 8660;
		sineTabled[130] = 7660;
		sineTabled[135] = 7071;
		sineTabled[140] = 6427;
		sineTabled[150] = 4999;
		sineTabled[160] = 3420;
		sineTabled[170] = 1736;
		sineTabled[180] = 0;
		sineTabled[190] = -1737;
		sineTabled[200] = -3421;
		sineTabled[210] = -5001;
		sineTabled[220] = -6428;
		sineTabled[225] = -7072;
		sineTabled[230] = -7661;
		sineTabled[240] = -8661;
		sineTabled[250] = -9397;
		sineTabled[260] = -9849;
		sineTabled[270] = -10000;
		sineTabled[280] = -9849;
		sineTabled[290] = -9397;
		sineTabled[300] = -8661;
		sineTabled[310] = -7661;
		sineTabled[320] = -6428;
		sineTabled[315] = -7072;
		sineTabled[330] = -5001;
		sineTabled[340] = -3421;
		sineTabled[350] = -1737;
		sineTabled[360] = 0;
	}

}
