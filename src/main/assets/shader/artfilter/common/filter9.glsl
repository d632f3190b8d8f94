varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform highp vec2 u_Size;
uniform highp float u_Sigma;

void main()
{
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
}
