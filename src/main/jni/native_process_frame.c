/*
 * native_process_frame.c - the camera app's native effects library, loaded and called by
 * com.telrinex.coolcamera.CameraView.
 *
 * NativeInitialize(mode, w, h) records the input kind (0: NV21 preview frames in frameData,
 * otherwise: ARGB bitmap pixels processed in place) and the size, and sizes the scratch buffers.
 * NativeProcessFrame(effectId, frameData, pixels, p1..p6) turns the input into opaque ARGB_8888,
 * applies effect effectId (the index into EffectManager.effectNames) with its slider values
 * (0..100, 50 is each effect's middle setting) and writes w*h pixels into `pixels`.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#ifndef M_PI
#define M_PI 3.14159265358979323846
#endif

#define MAX_PIXELS (1 << 26)

static int g_mode, g_w, g_h;
static size_t g_cap;
static uint32_t *g_src, *g_dst, *g_tmp; /* input copy, output, blur scratch */
static uint8_t *g_gray;                 /* grey plane scratch */
static uint32_t g_rng = 2463534242u;

#define RED(p) ((int)((p) >> 16) & 255)
#define GRN(p) ((int)((p) >> 8) & 255)
#define BLU(p) ((int)(p) & 255)

/* ---------- helpers ---------- */

static inline int clampi(int v, int lo, int hi) { return v < lo ? lo : v > hi ? hi : v; }
static inline int mini(int a, int b) { return a < b ? a : b; }
static inline int maxi(int a, int b) { return a > b ? a : b; }

static inline uint32_t rgb(int r, int g, int b)
{
	return 0xFF000000u | (uint32_t)clampi(r, 0, 255) << 16 | (uint32_t)clampi(g, 0, 255) << 8
		| (uint32_t)clampi(b, 0, 255);
}

static inline int luma(uint32_t p) { return (RED(p) * 77 + GRN(p) * 150 + BLU(p) * 29) >> 8; }

/* Pixel at (x, y) with the coordinates clamped into the picture. */
static inline uint32_t pix(const uint32_t *s, int w, int h, int x, int y)
{
	return s[clampi(y, 0, h - 1) * w + clampi(x, 0, w - 1)];
}

static inline uint32_t xorshift(void)
{
	g_rng ^= g_rng << 13;
	g_rng ^= g_rng >> 17;
	g_rng ^= g_rng << 5;
	return g_rng;
}

/* Uniform random integer in -a..a. */
static inline int rand_pm(int a) { return a > 0 ? (int)(xorshift() % (uint32_t)(2 * a + 1)) - a : 0; }

/* sign(u) * |u|^p */
static inline float spow(float u, float p) { return u < 0 ? -powf(-u, p) : powf(u, p); }

/* Separable box blur with window 2r+1 and clamped edges; tmp must differ from src and dst. */
static void box_blur(const uint32_t *src, uint32_t *dst, uint32_t *tmp, int w, int h, int r)
{
	int div = 2 * r + 1, half = r;
	if (r <= 0) {
		if (dst != src)
			memcpy(dst, src, (size_t)w * h * sizeof *dst);
		return;
	}
	for (int pass = 0; pass < 2; pass++) {
		const uint32_t *in = pass ? tmp : src;
		uint32_t *out = pass ? dst : tmp;
		int len = pass ? h : w, lines = pass ? w : h;
		size_t step = pass ? (size_t)w : 1, stride = pass ? 1 : (size_t)w;
		for (int l = 0; l < lines; l++) {
			const uint32_t *row = in + l * stride;
			uint32_t *o = out + l * stride;
			int sr = 0, sg = 0, sb = 0;
			for (int i = -half; i <= half; i++) {
				uint32_t p = row[clampi(i, 0, len - 1) * step];
				sr += RED(p), sg += GRN(p), sb += BLU(p);
			}
			for (int i = 0; i < len; i++) {
				uint32_t a = row[clampi(i + half + 1, 0, len - 1) * step];
				uint32_t b = row[clampi(i - half, 0, len - 1) * step];
				o[i * step] = rgb((sr + div / 2) / div, (sg + div / 2) / div, (sb + div / 2) / div);
				sr += RED(a) - RED(b), sg += GRN(a) - GRN(b), sb += BLU(a) - BLU(b);
			}
		}
	}
}

/* Bilinear sample at (fx, fy), clamped into the picture (NaN reads as 0). */
static uint32_t sample(const uint32_t *s, int w, int h, float fx, float fy)
{
	if (!(fx > 0)) fx = 0;
	if (!(fy > 0)) fy = 0;
	if (fx > w - 1) fx = (float)(w - 1);
	if (fy > h - 1) fy = (float)(h - 1);
	int x0 = (int)fx, y0 = (int)fy, x1 = x0 + (x0 < w - 1), y1 = y0 + (y0 < h - 1);
	int ax = (int)((fx - x0) * 256), ay = (int)((fy - y0) * 256);
	uint32_t p00 = s[y0 * w + x0], p01 = s[y0 * w + x1], p10 = s[y1 * w + x0], p11 = s[y1 * w + x1];
	int c[3];
	for (int k = 0, sh = 16; k < 3; k++, sh -= 8) {
		int top = ((p00 >> sh) & 255) * (256 - ax) + ((p01 >> sh) & 255) * ax;
		int bot = ((p10 >> sh) & 255) * (256 - ax) + ((p11 >> sh) & 255) * ax;
		c[k] = (top * (256 - ay) + bot * ay + 32768) >> 16;
	}
	return rgb(c[0], c[1], c[2]);
}

/* Inverse-map warp: each destination (x, y) is read from the source point the map gives. */
typedef struct { float cx, cy, rad, k, k2; int w, h; } Warp;
typedef void (*WarpMap)(const Warp *c, int x, int y, float *fx, float *fy);

static void warp(const uint32_t *s, uint32_t *d, int w, int h, WarpMap map, const Warp *c)
{
	for (int y = 0; y < h; y++)
		for (int x = 0; x < w; x++) {
			float fx, fy;
			map(c, x, y, &fx, &fy);
			d[y * w + x] = sample(s, w, h, fx, fy);
		}
}

/* Inside the disc, relative distance t = r/rad is read from rad * t^k (k > 1 magnifies, k < 1 shrinks). */
static void map_disc_pow(const Warp *c, int x, int y, float *fx, float *fy)
{
	float dx = x - c->cx, dy = y - c->cy, r2 = dx * dx + dy * dy;
	*fx = (float)x, *fy = (float)y;
	if (r2 > 0 && r2 < c->rad * c->rad) {
		float r = sqrtf(r2), f = c->rad * powf(r / c->rad, c->k) / r;
		*fx = c->cx + dx * f, *fy = c->cy + dy * f;
	}
}

/* Outside the disc every point is read from the rim point in the same direction. */
static void map_tunnel(const Warp *c, int x, int y, float *fx, float *fy)
{
	float dx = x - c->cx, dy = y - c->cy, r = sqrtf(dx * dx + dy * dy);
	*fx = (float)x, *fy = (float)y;
	if (r > c->rad) {
		float f = c->rad / r;
		*fx = c->cx + dx * f, *fy = c->cy + dy * f;
	}
}

/* Rotation by k * (1 - r/rad)^2 radians: strongest at the centre, none at the rim. */
static void map_swirl(const Warp *c, int x, int y, float *fx, float *fy)
{
	float dx = x - c->cx, dy = y - c->cy, r = sqrtf(dx * dx + dy * dy);
	*fx = (float)x, *fy = (float)y;
	if (r < c->rad) {
		float t = 1 - r / c->rad, a = c->k * t * t, cs = cosf(a), sn = sinf(a);
		*fx = c->cx + dx * cs - dy * sn, *fy = c->cy + dx * sn + dy * cs;
	}
}

/* Each row is remapped about the centre column by u -> u^p; p > 1 widens the middle, p < 1 narrows it. */
static void row_pow(const Warp *c, int x, float p, float *fx)
{
	*fx = c->cx > 0 ? c->cx + c->cx * spow((x - c->cx) / c->cx, p) : (float)x;
}

static float bump(float v, float centre, float half)
{
	float t = (v - centre) / half;
	return t * t < 1 ? 1 - t * t : 0;
}

static void map_cup(const Warp *c, int x, int y, float *fx, float *fy)
{
	float v = (float)y / maxi(1, c->h - 1);
	row_pow(c, x, 1 + c->k * (1 - 2 * v), fx);
	*fy = (float)y;
}

static void map_squash(const Warp *c, int x, int y, float *fx, float *fy)
{
	float v = (float)y / maxi(1, c->h - 1);
	row_pow(c, x, 1 - c->k * bump(v, 0.22f, 0.35f) + c->k * bump(v, 0.72f, 0.3f), fx);
	*fy = (float)y;
}

/* Each column is remapped top-down by v -> v^q with q largest on the centre line (a V pulled down). */
static void map_fox(const Warp *c, int x, int y, float *fx, float *fy)
{
	float u = c->cx > 0 ? fabsf(x - c->cx) / c->cx : 0, hm = (float)maxi(1, c->h - 1);
	*fx = (float)x;
	*fy = hm * powf(y / hm, 1 + c->k * (1 - u));
}

/* Inside the band |pos - centre| < rad the offset t is read from t^k (k > 1 stretches the middle). */
static void map_vstretch(const Warp *c, int x, int y, float *fx, float *fy)
{
	float t = (y - c->cy) / c->rad;
	*fx = (float)x;
	*fy = fabsf(t) < 1 ? c->cy + c->rad * spow(t, c->k) : (float)y;
}

static void map_hstretch(const Warp *c, int x, int y, float *fx, float *fy)
{
	float t = (x - c->cx) / c->rad;
	*fy = (float)y;
	*fx = fabsf(t) < 1 ? c->cx + c->rad * spow(t, c->k) : (float)x;
}

/* Horizontal shift k*sin(rows), vertical shift k2*sin(columns), wavelength rad. */
static void map_wave(const Warp *c, int x, int y, float *fx, float *fy)
{
	*fx = x + c->k * sinf(2 * (float)M_PI * y / c->rad);
	*fy = y + c->k2 * sinf(2 * (float)M_PI * x / c->rad);
}

/* ---------- effects ---------- */

/* Pencil tone from a colour dodge of luma l over its local mean lb: 255 on flat areas, darker on
 * fine dark detail; the darkness is multiplied by lines/25. */
static int pencil(int l, int lb, int lines)
{
	int dark = 255 - mini(255, (l + 16) * 255 / (lb + 16));
	return clampi(255 - dark * lines / 25, 0, 255);
}

static int posterize(int v, int levels) { return (v * levels >> 8) * 255 / (levels - 1); }

static void fx_color_sketch(const uint32_t *s, uint32_t *d, int w, int h, int blur, int lines,
		int contrast, int colors, int noise)
{
	int levels = 2 + colors / 7, amp = noise / 3;
	box_blur(s, d, g_tmp, w, h, 1 + blur / 10);
	for (int i = 0; i < w * h; i++) {
		uint32_t b = d[i];
		int ln = pencil(luma(s[i]), luma(b), lines), nz = rand_pm(amp), c[3] = { RED(b), GRN(b), BLU(b) };
		for (int k = 0; k < 3; k++)
			c[k] = posterize(clampi(128 + (c[k] - 128) * contrast / 50, 0, 255), levels) * ln / 255 + nz;
		d[i] = rgb(c[0], c[1], c[2]);
	}
}

/* Paper tone: white, darkened toward the picture's own luma l by black percent. */
static int shade(int l, int black) { return 255 - black * (255 - l) / 100; }

static void fx_bw_sketch(const uint32_t *s, uint32_t *d, int w, int h, int blur, int lines,
		int black, int noise)
{
	int amp = noise / 3;
	box_blur(s, d, g_tmp, w, h, 1 + blur / 10);
	for (int i = 0; i < w * h; i++) {
		int l = luma(s[i]), v = pencil(l, luma(d[i]), lines) * shade(l, black) / 255 + rand_pm(amp);
		d[i] = rgb(v, v, v);
	}
}

static void fx_ink_sketch(const uint32_t *s, uint32_t *d, int w, int h, int blur, int lines, int black)
{
	uint8_t *g = g_gray;
	box_blur(s, d, g_tmp, w, h, blur / 20);
	for (int i = 0; i < w * h; i++)
		g[i] = (uint8_t)luma(d[i]);
	for (int y = 0; y < h; y++) {
		const uint8_t *up = g + maxi(y - 1, 0) * w, *mid = g + y * w, *dn = g + mini(y + 1, h - 1) * w;
		for (int x = 0; x < w; x++) {
			int l = maxi(x - 1, 0), r = mini(x + 1, w - 1);
			int gx = up[r] + 2 * mid[r] + dn[r] - up[l] - 2 * mid[l] - dn[l];
			int gy = dn[l] + 2 * dn[x] + dn[r] - up[l] - 2 * up[x] - up[r];
			int dark = mini(255, (int)sqrtf((float)(gx * gx + gy * gy)) * lines / 100);
			int v = (255 - dark) * shade(luma(s[y * w + x]), black) / 255;
			d[y * w + x] = rgb(v, v, v);
		}
	}
}

static void fx_sharpen(const uint32_t *s, uint32_t *d, int w, int h, int level)
{
	box_blur(s, d, g_tmp, w, h, 1);
	for (int i = 0; i < w * h; i++) {
		uint32_t a = s[i], b = d[i];
		d[i] = rgb(RED(a) + (RED(a) - RED(b)) * level / 25, GRN(a) + (GRN(a) - GRN(b)) * level / 25,
				BLU(a) + (BLU(a) - BLU(b)) * level / 25);
	}
}

static void fx_reflection(const uint32_t *s, uint32_t *d, int w, int h, int level)
{
	int line = h * (100 - level) / 100;
	for (int y = 0; y < h; y++) {
		int sy = y < line ? y : clampi(2 * line - 1 - y, 0, h - 1);
		for (int x = 0; x < w; x++) {
			uint32_t p = s[sy * w + x];
			d[y * w + x] = y < line ? p : rgb(RED(p) * 205 >> 8, GRN(p) * 205 >> 8, BLU(p) * 215 >> 8);
		}
	}
}

/* Mirror about the axis at twice-coordinate c2 (pixel centres lie at 2x+1): the part before the
 * axis is kept, the part after reads its mirror image. */
static void fx_mirror(const uint32_t *s, uint32_t *d, int w, int h, int width, int vertical)
{
	int len = vertical ? h : w, c2 = len * width / 50;
	for (int y = 0; y < h; y++)
		for (int x = 0; x < w; x++) {
			int t = vertical ? y : x, m = 2 * t + 1 > c2 ? clampi(c2 - 1 - t, 0, len - 1) : t;
			d[y * w + x] = vertical ? s[m * w + x] : s[y * w + m];
		}
}

static void fx_dupe(const uint32_t *s, uint32_t *d, int w, int h, int level)
{
	int shift = w * level / 200;
	for (int y = 0; y < h; y++)
		for (int x = 0; x < w; x++) {
			uint32_t a = s[y * w + x], b = x >= shift ? s[y * w + x - shift] : a;
			d[y * w + x] = rgb((RED(a) + RED(b) + 1) / 2, (GRN(a) + GRN(b) + 1) / 2, (BLU(a) + BLU(b) + 1) / 2);
		}
}

static void fx_random(const uint32_t *s, uint32_t *d, int w, int h, int level)
{
	int r = level / 5;
	for (int y = 0; y < h; y++)
		for (int x = 0; x < w; x++)
			d[y * w + x] = pix(s, w, h, x + rand_pm(r), y + rand_pm(r));
}

static void fx_pixelate(const uint32_t *s, uint32_t *d, int w, int h, int level)
{
	int b = 1 + level * 7 / 50;
	for (int by = 0; by < h; by += b)
		for (int bx = 0; bx < w; bx += b) {
			int ey = mini(by + b, h), ex = mini(bx + b, w), n = (ey - by) * (ex - bx);
			int sr = 0, sg = 0, sb = 0;
			for (int y = by; y < ey; y++)
				for (int x = bx; x < ex; x++) {
					uint32_t p = s[y * w + x];
					sr += RED(p), sg += GRN(p), sb += BLU(p);
				}
			uint32_t avg = rgb((sr + n / 2) / n, (sg + n / 2) / n, (sb + n / 2) / n);
			for (int y = by; y < ey; y++)
				for (int x = bx; x < ex; x++)
					d[y * w + x] = avg;
		}
}

static void fx_hue_saturation(const uint32_t *s, uint32_t *d, int w, int h, int light, int sat, int hue)
{
	float a = (hue - 50) * (float)M_PI / 50, cs = cosf(a), t = (1 - cs) / 3, q = sinf(a) * 0.57735027f;
	float m[9] = { cs + t, t - q, t + q, t + q, cs + t, t - q, t - q, t + q, cs + t };
	float sf = sat / 50.0f, lf = (light - 50) / 50.0f;
	for (int i = 0; i < w * h; i++) {
		float in[3] = { (float)RED(s[i]), (float)GRN(s[i]), (float)BLU(s[i]) }, c[3];
		for (int k = 0; k < 3; k++)
			c[k] = m[3 * k] * in[0] + m[3 * k + 1] * in[1] + m[3 * k + 2] * in[2];
		float grey = 0.299f * c[0] + 0.587f * c[1] + 0.114f * c[2];
		int o[3];
		for (int k = 0; k < 3; k++) {
			float v = sf == 1 ? c[k] : grey + (c[k] - grey) * sf;
			v = lf > 0 ? v + (255 - v) * lf : v * (1 + lf);
			o[k] = (int)floorf(v + 0.5f);
		}
		d[i] = rgb(o[0], o[1], o[2]);
	}
}

/* Applies the same 256-entry table to each channel (tables r, g, b). */
static void apply_luts(const uint32_t *s, uint32_t *d, int n, const uint8_t *lr, const uint8_t *lg, const uint8_t *lb)
{
	for (int i = 0; i < n; i++)
		d[i] = rgb(lr[RED(s[i])], lg[GRN(s[i])], lb[BLU(s[i])]);
}

static void fx_rgb(const uint32_t *s, uint32_t *d, int w, int h, int blue, int green, int red)
{
	uint8_t lr[256], lg[256], lb[256];
	for (int c = 0; c < 256; c++) {
		lr[c] = (uint8_t)mini(255, c * red / 50);
		lg[c] = (uint8_t)mini(255, c * green / 50);
		lb[c] = (uint8_t)mini(255, c * blue / 50);
	}
	apply_luts(s, d, w * h, lr, lg, lb);
}

static void fx_contrast_brightness(const uint32_t *s, uint32_t *d, int w, int h, int brightness, int contrast)
{
	uint8_t lut[256];
	for (int c = 0; c < 256; c++)
		lut[c] = (uint8_t)clampi(128 + (c - 128) * contrast / 50 + (brightness - 50) * 255 / 100, 0, 255);
	apply_luts(s, d, w * h, lut, lut, lut);
}

static void apply_effect(int id, const int *p, const uint32_t *s, uint32_t *d, int w, int h)
{
	float cx = (w - 1) / 2.0f, cy = (h - 1) / 2.0f, shortest = (float)mini(w, h);
	float halfdiag = sqrtf((float)w * w + (float)h * h) / 2;
	Warp c = { cx, cy, 1, 1, 0, w, h };
	switch (id) {
	/* 1 Color Sketch 1: blur radius 1+blur/10; lines darkness x lines/25; contrast x contrast/50; 2+colors/7 levels per channel. */
	case 1: fx_color_sketch(s, d, w, h, p[0], p[1], p[2], p[3], 0); break;
	/* 2 Color Sketch 2: Color Sketch 1 plus random grey noise of +-noise/3 per pixel. */
	case 2: fx_color_sketch(s, d, w, h, p[0], p[1], p[2], p[3], p[4]); break;
	/* 3 B&W Sketch 1: grey pencil (dodge over blur radius 1+blur/10), lines x lines/25, black% of the picture's shading, +-noise/3 grain. */
	case 3: fx_bw_sketch(s, d, w, h, p[0], p[1], p[2], p[3]); break;
	/* 4 B&W Sketch 2: grey ink lines from Sobel edges after blur radius blur/20, darkness x lines/100, black% shading. */
	case 4: fx_ink_sketch(s, d, w, h, p[0], p[1], p[2]); break;
	/* 5 Blur: two box blur passes of radius level/8 (0 = unchanged, 50 = radius 6). */
	case 5: box_blur(s, d, g_tmp, w, h, p[0] / 8); box_blur(d, d, g_tmp, w, h, p[0] / 8); break;
	/* 6 Sharpen: unsharp mask, pixel + (pixel - 3x3 mean) x level/25 (0 = unchanged, 50 = x2). */
	case 6: fx_sharpen(s, d, w, h, p[0]); break;
	/* 7 Reflection: water line at (100-level)% of the height; below it the rows above, mirrored and darkened. */
	case 7: fx_reflection(s, d, w, h, p[0]); break;
	/* 8 Horizontal Mirror: left part kept, mirrored onto the right about x = width% of the width (50 = centre). */
	case 8: fx_mirror(s, d, w, h, p[0], 0); break;
	/* 9 Vertical Mirror: top part kept, mirrored onto the bottom about y = width% of the height (50 = centre). */
	case 9: fx_mirror(s, d, w, h, p[0], 1); break;
	/* 10 Popeye: a big jutting jaw, a bulge (exponent 1+level/50) centred low, at 72% of the height. */
	case 10: c.cy = 0.72f * (h - 1), c.rad = 0.55f * shortest, c.k = 1 + p[0] / 50.0f;
		warp(s, d, w, h, map_disc_pow, &c); break;
	/* 11 Cup: rows widened at the top and narrowed toward the bottom, by level/125. */
	case 11: c.k = p[0] / 125.0f; warp(s, d, w, h, map_cup, &c); break;
	/* 12 Fox: the middle pulled down into a pointed snout, strongest on the centre line, by level/25. */
	case 12: c.k = p[0] / 25.0f; warp(s, d, w, h, map_fox, &c); break;
	/* 13 Bulge: magnify a disc of radius radius% of the short side at (x%, y%), exponent 1+level/50. */
	case 13:
	/* 15 Pinch: shrink that disc instead, exponent 1/(1+level/50). */
	case 15:
		c.cx = p[2] * (w - 1) / 100.0f, c.cy = p[3] * (h - 1) / 100.0f;
		c.rad = fmaxf(1, p[1] * shortest / 100), c.k = 1 + p[0] / 50.0f;
		if (id == 15)
			c.k = 1 / c.k;
		warp(s, d, w, h, map_disc_pow, &c); break;
	/* 14 Tunnel: clear central disc of radius radius% of the half diagonal, the rest streaked outward from its rim. */
	case 14: c.rad = p[0] * halfdiag / 100; warp(s, d, w, h, map_tunnel, &c); break;
	/* 16 Mysterious: swirl about the centre, level/50 x 180 degrees at the middle fading to none at the corners. */
	case 16: c.rad = fmaxf(1, halfdiag), c.k = p[0] * (float)M_PI / 50; warp(s, d, w, h, map_swirl, &c); break;
	/* 17 Dupe: a half-transparent copy shifted right by level/200 of the width (original alone where the copy is off-frame). */
	case 17: fx_dupe(s, d, w, h, p[0]); break;
	/* 18 Butternut Squash: a narrow neck at the top and a round bulb at the bottom, by 0.7 x level/100. */
	case 18: c.k = 0.7f * p[0] / 100; warp(s, d, w, h, map_squash, &c); break;
	/* 19 Vertical Stretch: rows within radius/2 % of the height of y = position% stretched vertically, exponent 1+level/50. */
	case 19: c.cy = p[2] * (h - 1) / 100.0f, c.rad = fmaxf(1, p[1] * h / 200.0f), c.k = 1 + p[0] / 50.0f;
		warp(s, d, w, h, map_vstretch, &c); break;
	/* 20 Horizontal Stretch: columns within radius/2 % of the width of x = position% stretched horizontally, exponent 1+level/50. */
	case 20: c.cx = p[2] * (w - 1) / 100.0f, c.rad = fmaxf(1, p[1] * w / 200.0f), c.k = 1 + p[0] / 50.0f;
		warp(s, d, w, h, map_hstretch, &c); break;
	/* 21 Random pixels: each pixel taken from a random neighbour up to level/5 pixels away on each axis. */
	case 21: fx_random(s, d, w, h, p[0]); break;
	/* 22 Wave: sideways sine shift of amplitude x/2000 and up-down shift of y/2000 of the short side, wavelength a quarter of it. */
	case 22: c.k = p[0] * shortest / 2000, c.k2 = p[1] * shortest / 2000, c.rad = fmaxf(8, shortest / 4);
		warp(s, d, w, h, map_wave, &c); break;
	/* 23 Pixelated: blocks of 1+level*7/50 pixels (50 = 8) from (0,0), each the block's average. */
	case 23: fx_pixelate(s, d, w, h, p[0]); break;
	/* 24 Hue-Saturation: light blends to white/black, saturation x sat/50 from grey, hue rotates (hue-50) x 3.6 degrees. */
	case 24: fx_hue_saturation(s, d, w, h, p[0], p[1], p[2]); break;
	/* 25 Red-Green-Blue: each channel times its slider/50 (blue, green, red), clamped. */
	case 25: fx_rgb(s, d, w, h, p[0], p[1], p[2]); break;
	/* 26 Contrast-Brightness: (c-128) x contrast/50 + 128, plus (brightness-50) x 2.55. */
	case 26: fx_contrast_brightness(s, d, w, h, p[0], p[1]); break;
	/* 0 Normal (and any unknown id): the picture as it is. */
	default: memcpy(d, s, (size_t)w * h * sizeof *d); break;
	}
}

/* NV21 (Y plane, then V,U pairs per 2x2 block, chroma rows padded to an even width) to opaque
 * ARGB, full-range BT.601; bytes beyond the array read as Y = 0, U = V = 128. */
static void nv21_to_argb(const uint8_t *f, size_t len, uint32_t *out, int w, int h)
{
	size_t n = (size_t)w * h, cs = ((size_t)w + 1) & ~(size_t)1;
	for (int y = 0; y < h; y++)
		for (int x = 0; x < w; x++) {
			size_t yi = (size_t)y * w + x, ci = n + (size_t)(y / 2) * cs + (size_t)(x & ~1);
			int Y = yi < len ? f[yi] : 0, V = ci < len ? f[ci] - 128 : 0, U = ci + 1 < len ? f[ci + 1] - 128 : 0;
			out[yi] = rgb(Y + ((91881 * V + 32768) >> 16), Y + ((-22554 * U - 46802 * V + 32768) >> 16),
					Y + ((116130 * U + 32768) >> 16));
		}
}

JNIEXPORT void JNICALL Java_com_telrinex_coolcamera_CameraView_NativeInitialize(JNIEnv *env, jobject thiz,
		jint mode, jint width, jint height)
{
	(void)env, (void)thiz;
	g_mode = mode;
	g_w = g_h = 0;
	if (width <= 0 || height <= 0 || (int64_t)width * height > MAX_PIXELS)
		return;
	size_t n = (size_t)width * height;
	if (n > g_cap) {
		free(g_src), free(g_dst), free(g_tmp), free(g_gray);
		g_src = malloc(n * 4), g_dst = malloc(n * 4), g_tmp = malloc(n * 4), g_gray = malloc(n);
		g_cap = n;
		if (!g_src || !g_dst || !g_tmp || !g_gray) {
			free(g_src), free(g_dst), free(g_tmp), free(g_gray);
			g_src = g_dst = g_tmp = NULL, g_gray = NULL, g_cap = 0;
			return;
		}
	}
	g_w = width, g_h = height;
}

JNIEXPORT void JNICALL Java_com_telrinex_coolcamera_CameraView_NativeProcessFrame(JNIEnv *env, jobject thiz,
		jint effectId, jbyteArray frameData, jintArray pixels,
		jint param1, jint param2, jint param3, jint param4, jint param5, jint param6)
{
	int w = g_w, h = g_h, n = w * h, p[6] = { param1, param2, param3, param4, param5, param6 };
	(void)thiz;
	if (n <= 0 || pixels == NULL)
		return;
	for (int i = 0; i < 6; i++)
		p[i] = clampi(p[i], 0, 100);
	int m = mini(n, (int)(*env)->GetArrayLength(env, pixels));
	jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
	if (px == NULL)
		return;
	if (g_mode == 0) {
		size_t len = frameData ? (size_t)(*env)->GetArrayLength(env, frameData) : 0;
		jbyte *f = frameData ? (*env)->GetByteArrayElements(env, frameData, NULL) : NULL;
		if (f == NULL) {
			(*env)->ReleaseIntArrayElements(env, pixels, px, JNI_ABORT);
			return;
		}
		nv21_to_argb((const uint8_t *)f, len, g_src, w, h);
		(*env)->ReleaseByteArrayElements(env, frameData, f, JNI_ABORT);
	} else {
		for (int i = 0; i < n; i++)
			g_src[i] = i < m ? (uint32_t)px[i] | 0xFF000000u : 0xFF000000u;
	}
	apply_effect(effectId, p, g_src, g_dst, w, h);
	for (int i = 0; i < m; i++)
		px[i] = (jint)(g_dst[i] | 0xFF000000u);
	(*env)->ReleaseIntArrayElements(env, pixels, px, 0);
}
