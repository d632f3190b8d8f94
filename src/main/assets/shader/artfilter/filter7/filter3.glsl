precision mediump float;

varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform float u_Intensity;
uniform float u_Threshold;

void main()
{
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
}
