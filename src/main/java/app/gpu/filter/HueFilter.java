package app.gpu.filter;

/**
 * Hue rotation by v[0] turns (neutral 0).
 */
public class HueFilter extends BaseFilter {
    public HueFilter() {
        super(1, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "mat3 toYiq = mat3(0.299, 0.596, 0.211, 0.587, -0.274, -0.523, 0.114, -0.322, 0.312);\n"
                + "  mat3 toRgb = mat3(1.0, 1.0, 1.0, 0.956, -0.272, -1.107, 0.621, -0.647, 1.704);\n"
                + "  vec3 yiq = toYiq * c.rgb;\n"
                + "  float a = v[0] * 6.2831853;\n"
                + "  float ca = cos(a);\n"
                + "  float sa = sin(a);\n"
                + "  yiq = vec3(yiq.x, yiq.y * ca - yiq.z * sa, yiq.y * sa + yiq.z * ca);\n"
                + "  gl_FragColor = vec4(toRgb * yiq, c.a);\n"
                + "}\n");
    }
}
