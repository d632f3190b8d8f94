precision mediump float;

varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform float u_TexelWidth;
uniform float u_TexelHeight;

void main()
{
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
}
