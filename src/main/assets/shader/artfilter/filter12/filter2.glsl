precision mediump float;

varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform float u_Intensity;
uniform float u_Threshold;
uniform int blur_size;

// The class sets no texel size, so one step is a fixed 1/512 of the image.
const highp float texelStep = 1.0 / 512.0;

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    // Box blur over blur_size steps on each side (at most 4).
    vec3 sum = vec3(0.0);
    float count = 0.0;
    for (int j = -4; j <= 4; j++) {
        for (int i = -4; i <= 4; i++) {
            if (i < -blur_size || i > blur_size || j < -blur_size || j > blur_size) continue;
            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * texelStep).rgb;
            count += 1.0;
        }
    }
    vec3 diff = color.rgb - sum / count;
    // Sharpen only where the difference to the blur exceeds u_Threshold.
    vec3 mask = step(u_Threshold, abs(diff));
    gl_FragColor = vec4(clamp(color.rgb + diff * u_Intensity * mask, 0.0, 1.0), color.a);
}
