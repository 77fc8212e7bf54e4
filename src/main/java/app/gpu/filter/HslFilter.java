/*
 * Converts each pixel to HSL and sums per-band offsets from v, each weighted by how close the hue
 * is to that band's centre. It applies the offsets and converts back to RGB. Band i reads v[3i],
 * v[3i+1] and v[3i+2].
 */
package app.gpu.filter;

/**
 * Hue, saturation and lightness per colour band: eight bands (red, orange, yellow, green, aqua,
 * blue, purple, magenta), three values each (hue shift, saturation, lightness), 0.5 unchanged.
 */
public class HslFilter extends BaseFilter {
    public HslFilter() {
        // A band's weight falls linearly to 0 at 45° away, measured around the wheel. Hue 15°
        // weighs 2/3 for both red and orange and 0 for yellow. Weights can add up to more than 1:
        // hue 30° gives 1/3 + 1 + 1/3. Hue moves by shift·0.2 turns, and fract in channel wraps
        // it. Saturation is scaled by 1 + 2·shift and clamped, and lightness gains shift·0.5.
        // Greys get hue 0, so they take the red band's lightness offset but keep zero saturation.
        super(24, "vec3 toHsl(vec3 c) {\n"
                + "  float mx = max(c.r, max(c.g, c.b));\n"
                + "  float mn = min(c.r, min(c.g, c.b));\n"
                + "  float l = (mx + mn) * 0.5;\n"
                + "  float d = mx - mn;\n"
                + "  if (d < 0.00001) return vec3(0.0, 0.0, l);\n"
                + "  float s = l > 0.5 ? d / (2.0 - mx - mn) : d / (mx + mn);\n"
                + "  float h = mx == c.r ? (c.g - c.b) / d + (c.g < c.b ? 6.0 : 0.0) : mx == c.g ? (c.b - c.r) / d + 2.0 : (c.r - c.g) / d + 4.0;\n"
                + "  return vec3(h / 6.0, s, l);\n"
                + "}\n"
                + "float channel(float p, float q, float t) {\n"
                + "  t = fract(t);\n"
                + "  if (t < 1.0 / 6.0) return p + (q - p) * 6.0 * t;\n"
                + "  if (t < 0.5) return q;\n"
                + "  if (t < 2.0 / 3.0) return p + (q - p) * (2.0 / 3.0 - t) * 6.0;\n"
                + "  return p;\n"
                + "}\n"
                + "vec3 toRgb(vec3 hsl) {\n"
                + "  if (hsl.y <= 0.0) return vec3(hsl.z);\n"
                + "  float q = hsl.z < 0.5 ? hsl.z * (1.0 + hsl.y) : hsl.z + hsl.y - hsl.z * hsl.y;\n"
                + "  float p = 2.0 * hsl.z - q;\n"
                + "  return vec3(channel(p, q, hsl.x + 1.0 / 3.0), channel(p, q, hsl.x), channel(p, q, hsl.x - 1.0 / 3.0));\n"
                + "}\n"
                + "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "  vec3 hsl = toHsl(c.rgb);\n"
                + "  float centre[8];\n"
                + "  centre[0] = 0.0; centre[1] = 30.0; centre[2] = 60.0; centre[3] = 120.0;\n"
                + "  centre[4] = 180.0; centre[5] = 240.0; centre[6] = 270.0; centre[7] = 300.0;\n"
                + "  vec3 shift = vec3(0.0);\n"
                + "  for (int i = 0; i < 8; i++) {\n"
                + "    float d = abs(hsl.x * 360.0 - centre[i]);\n"
                + "    float w = max(0.0, 1.0 - min(d, 360.0 - d) / 45.0);\n"
                + "    shift += w * (vec3(v[i * 3], v[i * 3 + 1], v[i * 3 + 2]) - 0.5);\n"
                + "  }\n"
                + "  hsl = vec3(hsl.x + shift.x * 0.2, clamp(hsl.y * (1.0 + shift.y * 2.0), 0.0, 1.0), clamp(hsl.z + shift.z * 0.5, 0.0, 1.0));\n"
                + "  gl_FragColor = vec4(toRgb(hsl), c.a);\n"
                + "}\n");
    }
}
