varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform highp vec2 u_Size;
uniform highp float u_Sigma;

// inputImageTexture is the (lightly blurred) photo, inputImageTexture2 the multi-pass result.
// The multi-pass result is averaged with gaussian weights (sigma u_Sigma pixels, taps u_Sigma / 2
// pixels apart), each tap also weighted by how close the photo there is to the photo here, so
// the photo's edges stay sharp (joint bilateral blend).
void main()
{
    highp vec2 stepSize = 0.5 * u_Sigma / u_Size;
    lowp vec4 photo = texture2D(inputImageTexture, textureCoordinate);
    highp vec3 sum = vec3(0.0);
    highp float total = 0.0;
    for (int j = -3; j <= 3; j++) {
        for (int i = -3; i <= 3; i++) {
            highp vec2 offset = vec2(float(i), float(j));
            highp vec2 pos = textureCoordinate + offset * stepSize;
            highp vec3 d = texture2D(inputImageTexture, pos).rgb - photo.rgb;
            highp float w = exp(-dot(offset, offset) / 8.0 - dot(d, d) * 50.0);
            sum += texture2D(inputImageTexture2, pos).rgb * w;
            total += w;
        }
    }
    gl_FragColor = vec4(sum / total, photo.a);
}
