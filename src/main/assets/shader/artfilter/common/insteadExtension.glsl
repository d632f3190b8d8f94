varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform highp vec2 u_Size;
uniform highp float u_Radius;
uniform highp float u_Spacing;

// Kuwahara smoothing: the four quadrants of radius u_Radius (at most 4) around the pixel are
// sampled u_Spacing pixels apart, and the mean of the quadrant with the least variance is kept.
void main()
{
    highp vec2 texel = u_Spacing / u_Size;
    highp vec3 m0 = vec3(0.0); highp vec3 m1 = vec3(0.0); highp vec3 m2 = vec3(0.0); highp vec3 m3 = vec3(0.0);
    highp vec3 s0 = vec3(0.0); highp vec3 s1 = vec3(0.0); highp vec3 s2 = vec3(0.0); highp vec3 s3 = vec3(0.0);
    highp float n0 = 0.0; highp float n1 = 0.0; highp float n2 = 0.0; highp float n3 = 0.0;
    for (int j = -4; j <= 4; j++) {
        for (int i = -4; i <= 4; i++) {
            if (abs(float(i)) > u_Radius || abs(float(j)) > u_Radius) continue;
            highp vec3 c = texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * texel).rgb;
            if (i <= 0 && j <= 0) { m0 += c; s0 += c * c; n0 += 1.0; }
            if (i >= 0 && j <= 0) { m1 += c; s1 += c * c; n1 += 1.0; }
            if (i <= 0 && j >= 0) { m2 += c; s2 += c * c; n2 += 1.0; }
            if (i >= 0 && j >= 0) { m3 += c; s3 += c * c; n3 += 1.0; }
        }
    }
    m0 /= n0; m1 /= n1; m2 /= n2; m3 /= n3;
    highp vec3 v;
    v = s0 / n0 - m0 * m0; highp float best = v.r + v.g + v.b; highp vec3 color = m0;
    v = s1 / n1 - m1 * m1; highp float var = v.r + v.g + v.b;
    if (var < best) { best = var; color = m1; }
    v = s2 / n2 - m2 * m2; var = v.r + v.g + v.b;
    if (var < best) { best = var; color = m2; }
    v = s3 / n3 - m3 * m3; var = v.r + v.g + v.b;
    if (var < best) { best = var; color = m3; }
    gl_FragColor = vec4(color, texture2D(inputImageTexture, textureCoordinate).a);
}
