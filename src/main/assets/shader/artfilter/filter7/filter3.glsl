precision mediump float;

varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform float u_Intensity;
uniform float u_Threshold;

// The class sets no texel size, so one step is a fixed 1/512 of the image.
const highp float texelStep = 1.0 / 512.0;

// Unsharp mask: sharpens by u_Intensity where the pixel differs from its 3x3 blur by u_Threshold or more.
void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec3 sum = vec3(0.0);
    for (int j = -1; j <= 1; j++) {
        for (int i = -1; i <= 1; i++) {
            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * texelStep).rgb;
        }
    }
    vec3 diff = color.rgb - sum / 9.0;
    gl_FragColor = vec4(clamp(color.rgb + diff * u_Intensity * step(u_Threshold, abs(diff)), 0.0, 1.0), color.a);
}
