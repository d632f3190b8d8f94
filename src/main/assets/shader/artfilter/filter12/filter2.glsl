precision mediump float;

varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform float u_Intensity;
uniform float u_Threshold;
uniform int blur_size;

void main()
{
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
}
